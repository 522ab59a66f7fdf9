/*
 * Keeps a multi-page notebook for one HandWritingView: each page's stroke list, redo list and
 * background bitmap sit at the same index in three parallel lists, and currentPage marks the page
 * shown in the view. Adding or turning a page first saves the view into the current slot, then
 * loads the target slot back into the view, redraws and notifies the listener. setListener has to
 * be called before adding or turning pages, since the listener is invoked without a null check.
 */
package com.valvifen.project.welldoptt.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.valvifen.project.welldoptt.R;
import com.valvifen.project.welldoptt.b.StrokePath;
import com.valvifen.project.welldoptt.view.HandWritingView;

import java.util.ArrayList;
import java.util.List;

public class WritingPageUtils {

    private HandWritingView view;

    public interface PageChangeListener{
        void onPageChanged();
    }
    private PageChangeListener listener;

    private Context context;
    private int currentPage=0;
    private boolean debug=false;

    /**
     * Index i in paintPages, redoPages and backgrounds describes page i; every add or remove
     * touches all three so they stay aligned.
     */
    private List<List<StrokePath>> paintPages=new ArrayList<>();
    private List<List<StrokePath>> redoPages=new ArrayList<>();

    private List<Bitmap> backgrounds=new ArrayList<>();
    private List<Bitmap> thumbnails=new ArrayList<>();

    public int getCurrentPage() {
        return currentPage;
    }

    public void setListener(PageChangeListener listener){
        this.listener=listener;
    }

    public WritingPageUtils(HandWritingView view, Context context){
        this.view=view;
        this.context=context;
    }

    public void addPage(){
        // From an empty notebook the first call stores two pages; a call at size 6 grows it to 7,
        // and any later call is refused, so seven pages is the cap.
        if(paintPages.size() > 6) {   // 页数已达上限
            Toast.makeText(context,context.getString(R.string.max_page),Toast.LENGTH_SHORT).show();
            return;
        }

        savePage(currentPage); // save当前页面  无论逻辑对错 可以在增减前统一保存当前页面

        // Pointing currentPage at size makes the next savePage append rather than overwrite, and
        // clearing the view first makes that new page blank.
        currentPage = paintPages.size(); // 跳至尾部

        view.clear();

        // 保存当前页面
        savePage(currentPage);

        listener.onPageChanged();
    }

    public void deletePage(){
        if(currentPage==0){    // 删除的也不能是首页
            Toast.makeText(context, context.getString(R.string.first_page),Toast.LENGTH_SHORT).show();
            return;
        }

        removePage(currentPage); // 当前页面remove

        // Passing false skips saving: after the removal currentPage indexes the following page or
        // the end, so a save would overwrite that page or append the deleted one back.
        previousPage(false);     // 移到上一个页面
    }

    public int nextPage(){
        savePage(currentPage);  // 先保存当前
        if(debug) {
            Log.d("WritingPageUtils", "pagesize:" + paintPages.size());
        }
        currentPage++;

        if (currentPage>=paintPages.size()){
            currentPage--;

            Toast.makeText(context,context.getString(R.string.last_now),Toast.LENGTH_SHORT).show();
            return currentPage;
        }

        // The stored list itself goes to the view; the next savePage for this page swaps in a
        // fresh copy.
        view.setPaintList(paintPages.get(currentPage));
        view.setRedoList(redoPages.get(currentPage));

        view.setBackgroundBitmap(backgrounds.get(currentPage));

        view.redraw();  // 重绘当前页

        listener.onPageChanged();

        return currentPage;
    }

    public int previousPage(boolean saveCurr){
        if(saveCurr) {
            savePage(currentPage);    // save当前
        }

        currentPage--;       // 上一个

        if (currentPage<0){ // 若currpage变为负数 切正
            currentPage=0;

            Toast.makeText(context,context.getString(R.string.first_now),Toast.LENGTH_SHORT).show();
            return currentPage;
        }

        view.setPaintList(paintPages.get(currentPage));
        view.setRedoList(redoPages.get(currentPage));

        view.setBackgroundBitmap(backgrounds.get(currentPage));

        Log.d("WritingPageUtils", "pagesize:"+paintPages.size() );
        Log.d("WritingPageUtils", "size:"+view.getPaintList().size() + " "+ view.getRedoList().size() );

        view.redraw();

        listener.onPageChanged();

        return currentPage;
    }

    private void savePage(int pos){

        // add(pos, ...) accepts pos only up to size, so callers may step at most one past the last
        // page. Copying into new lists keeps later edits in the view from changing the saved page,
        // though the StrokePath objects and the bitmap are shared.
        if(pos>=paintPages.size()){   // 若存入的页不小于总页数
            // 保存当前页面
            backgrounds.add(pos,view.getBackgroundBitmap());

            List<StrokePath> paintList=new ArrayList<>();
            paintList.addAll(view.getPaintList());
            paintPages.add(pos,paintList);
            List<StrokePath> redoList=new ArrayList<>();
            redoList.addAll(view.getRedoList());
            redoPages.add(pos,redoList);
            if(debug) {
                Log.d("WritingPageUtils", "pagesize:" + paintPages.size());
                Log.d("WritingPageUtils", "size:" + view.getPaintList().size() + " " + view.getRedoList().size());
            }
        }else{
            // 更新当前页面
            backgrounds.set(pos,view.getBackgroundBitmap());

            List<StrokePath> paintList=new ArrayList<>();
            paintList.addAll(view.getPaintList());
            paintPages.set(pos,paintList);
            List<StrokePath> redoList=new ArrayList<>();
            redoList.addAll(view.getRedoList());
            redoPages.set(pos,redoList);
            if(debug){
                Log.d("WritingPageUtils", "pagesize:"+paintPages.size() );
                Log.d("WritingPageUtils", "size:"+view.getPaintList().size() +" " + view.getRedoList().size() );

            }
        }
    }

    private void removePage(int pos){
        backgrounds.remove(pos);
        paintPages.remove(pos);
        redoPages.remove(pos);
    }
}

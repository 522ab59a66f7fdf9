/*
 * Feeds a RecyclerView with Lottie animations named by a list of strings, each loaded from the
 * path json/<name>.json. Binding a row starts its animation at 40% progress and 0.4 speed. When
 * that playback ends, the row sends a message with what 0 to the handler given in the constructor,
 * which lets the caller react to any row finishing.
 */
package com.valvifen.project.welldoptt;

import android.animation.Animator;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

public class AnimationListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so positions index straight into the caller's list and its
     * size is the item count.
     */
    ArrayList<String> animationNames;

    Handler handler;

    public AnimationListAdapter(ArrayList<String> animations, Handler handler){
        this.animationNames = animations;
        this.handler = handler;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createAnimationHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindAnimation((AnimationViewHolder) viewHolder, i);
    }

    @NonNull
    public AnimationViewHolder createAnimationHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_anim_item, parent, false);
        return new AnimationViewHolder(itemView);
    }

    public void bindAnimation(@NonNull AnimationViewHolder holder, int position) {
        final String name = animationNames.get(position);
        // For the name "loading" this loads json/loading.json.
        holder.animationView.setAnimation("json/" + name + ".json");
        holder.animationView.setSpeed(0.4f);
        holder.animationView.setProgress(0.4f);

        // A rebound holder drops the listener of its earlier binding, so each end posts once.
        holder.animationView.removeAllAnimatorListeners();
        holder.animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Every finished playback sends the same what value of 0, and nothing names the
                // row, so the handler cannot tell which animation ended.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        holder.animationView.playAnimation();
    }

    @Override
    public int getItemCount() {
        return animationNames.size();
    }

    /**
     * Looks up the Lottie view once, when the holder is created, and binding reuses it on each
     * recycle.
     */
    class AnimationViewHolder extends RecyclerView.ViewHolder{

        LottieAnimationView animationView;

        public AnimationViewHolder(View v){
            super(v);
            this.animationView = v.findViewById(R.id.anim);
        }
    }
}

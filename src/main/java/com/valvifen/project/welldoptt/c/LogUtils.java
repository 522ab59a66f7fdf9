/*
 * Logs debug and verbose messages tagged with the class that called in, found by walking a fresh
 * stack trace. The static block records this class's name and its declared method names;
 * getTagAndMessage skips frames matching either and builds the tag and a method-and-line prefix
 * from the first other frame. Setting enabled to false turns both log calls into no-ops.
 */
package com.valvifen.project.welldoptt.c;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class LogUtils {

    public static boolean enabled = true;

    private static String className;
    private static ArrayList<String> methodNames;

    static {
        className = (LogUtils.class).getName();
        methodNames = new ArrayList<>();

        Method[] ms = LogUtils.class.getDeclaredMethods();

        for(Method m : ms) {
            methodNames.add(m.getName());
        }
    }

    public static void debug(String message) {
        if(enabled) {
            String[] tagAndMessage = getTagAndMessage(message);

            Log.d(tagAndMessage[0], tagAndMessage[1]);
        }
    }

    public static void verbose(String message) {
        if(enabled) {
            String[] tagAndMessage = getTagAndMessage(message);

            Log.v(tagAndMessage[0], tagAndMessage[1]);
        }
    }

    public static String[] getTagAndMessage(String message) {

        String userDefinedTag = "universal tag";
        String userDefinedMessage = message;

        try {
            Throwable throwable = new Throwable();

            StackTraceElement[] elements = throwable.getStackTrace();

            for(StackTraceElement e : elements) {
                // Frames inside this class are passed over, and so is any caller whose method
                // shares a name with one declared here, such as debug.
                if(!className.equals(e.getClassName()) && !methodNames.contains(e.getMethodName())) {
                    ////用户最初调用的类名 是最有用的
                    int index = e.getClassName().lastIndexOf(".") + 1;
                    String clsName = e.getClassName().substring(index);

                    userDefinedTag = "LogUtils"+"--"+clsName;
                    userDefinedMessage = e.getMethodName() + "():" + e.getLineNumber() + "->" +message;

                    break;
                }
            }
        }catch (Exception e){
            ///do nothing
        }

        return new String[]{userDefinedTag,userDefinedMessage};

    }
}

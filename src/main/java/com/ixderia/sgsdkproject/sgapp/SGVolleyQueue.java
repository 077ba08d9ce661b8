/*
 * Holds one Volley RequestQueue for the whole process, created lazily by init or by getHttpQueue
 * on first use and returned to every later caller. Once the queue exists, later context arguments
 * are ignored.
 */
package com.ixderia.sgsdkproject.sgapp;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 由于频繁创建请求队列,是一个消耗过程,所以这里采用单例模式
 */
public class SGVolleyQueue {

    private static volatile RequestQueue mQueue; // 采用volatile的意思是保持我们创建的mQueue同步

    private SGVolleyQueue(){
        // 不给构造方法赋予public, 由于这是一个工具类型的单例,默认构造方法会存在,而这里已经写
        // 了getHttpQueue方法获取mQueue单例对象.所以将默认的无参构造给开发隐藏,避免创建多次
    }

    public static void init(Context context){
        if (mQueue == null) { // 同步代码块,双重校验
            synchronized (SGVolleyQueue.class) {
                if (mQueue == null){
                    // Built from the first context to get here; the queue is never replaced.
                    mQueue = Volley.newRequestQueue(context);
                }
            }
        }
    }

    public static RequestQueue getHttpQueue(Context context){
        if (mQueue == null){
            init(context);
        }
        return mQueue;
    }
}

/*
 * Empty callback base for request lifecycle events; subclasses override only the hooks they need.
 */
package com.http;

public class LoadDatahandler {
    public void  onStart(){

    }
    public void onSuccess(String response){

    }
    public void onFailure(String response,String error){

    }
    public void onFinish(){

    }
    public void onLoadCaches(String caches){

    }
}

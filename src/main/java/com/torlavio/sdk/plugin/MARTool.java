/*
 * Lazily created singleton holding the tool plugin; init fetches it from PluginFactory by
 * ITool.PLUGIN_TYPE, and setPlug can replace it.
 */
package com.torlavio.sdk.plugin;

import com.torlavio.sdk.ITool;
import com.torlavio.sdk.base.PluginFactory;

public class MARTool {

     private static MARTool instance=null;


    private ITool toolPlugin=null;

    public void init(){
        toolPlugin = (ITool) PluginFactory.getInstance().initPlugin(ITool.PLUGIN_TYPE);
    }

    private MARTool(){
    }

    public static MARTool getInstance(){
        if(instance == null){
            instance = new MARTool();
        }
        return instance;
    }
    public ITool getPlug() {
        return toolPlugin;
    }

    public void setPlug(ITool plug) {
        toolPlugin = plug;
    }


    /**
     * Returns false until init or setPlug supplies a plugin.
     */
    public boolean isSupport(String methodName){
        return toolPlugin == null?false:toolPlugin.isSupportMethod(methodName);
    }
}

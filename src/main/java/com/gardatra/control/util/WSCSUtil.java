/*
 * Keeps a list of car models as one Gson JSON array under the key ModelList in the private
 * SharedPreferences file "WSCS". Every method is static and re-reads the preferences on each call,
 * so no state is cached between calls. getAllModelList is the single decoder, and the other
 * readers call it, often more than once. An empty stored string, as left by clearCarModelList,
 * makes it return null, which is why its callers test for null. Writers replace the whole array
 * and commit synchronously.
 */
package com.gardatra.control.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardatra.model.WSCSCarModelBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WSCSUtil {
    private  static  final String TAG=WSCSUtil.class.getSimpleName();

    /**
     * Appends without checking for an existing modelId; isAdded is the test for that.
     */
    public static void addCarModel(Context context,WSCSCarModelBean item ){
        List<WSCSCarModelBean> modelList= new ArrayList<WSCSCarModelBean>();
        Gson gson=new Gson();
        SharedPreferences sp=context.getSharedPreferences("WSCS", Context.MODE_PRIVATE);
        if(null!=getAllModelList(context)) {
            modelList.addAll(getAllModelList(context));
            modelList.add(item);
        }else{
            modelList.add(item);
        }
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("ModelList",gson.toJson(modelList));
        editor.commit();
    }

    public static void deleteCarModel(Context context,WSCSCarModelBean item ){
        Gson gson=new Gson();
        List <WSCSCarModelBean> modelList = new ArrayList<WSCSCarModelBean>();
        SharedPreferences sp=context.getSharedPreferences("WSCS", Context.MODE_PRIVATE);
        List<WSCSCarModelBean> totalModelList=getAllModelList(context);
        modelList.addAll(totalModelList);
        // Matches on modelId with equals and removes the entry at the same position in the copy.
        for(int i=0;i<totalModelList.size();i++){
            if(totalModelList.get(i).getModelId().equals(item.getModelId())){
                modelList.remove(i);
            }
        }
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("ModelList",gson.toJson(modelList));
        editor.commit();

    }

    public static List<WSCSCarModelBean> getAllModelList(Context context){
        Gson gson=new Gson();
        SharedPreferences sp=context.getSharedPreferences("WSCS", Context.MODE_PRIVATE);
        // Returns null rather than an empty list when the stored string is empty or absent.
        if(!sp.getString("ModelList","").equals("")) {

            List<WSCSCarModelBean> modelList = gson.fromJson(sp.getString("ModelList", ""), new TypeToken<List<WSCSCarModelBean>>() {
            }.getType());
            return modelList;
        }else{
            return null;
        }
    }

    public static boolean isAdded(Context context,WSCSCarModelBean item){
        boolean isAdded=false;
        if(null!=getAllModelList(context)){
            for(WSCSCarModelBean carModelBean :getAllModelList(context))  {
                // Compares with equals on getModelId, so a stored item whose modelId is null would
                // throw here.
                if(carModelBean.getModelId().equals(item.getModelId())){
                    isAdded=true;
                    break;
                }
            }
        }
        return isAdded;
    }

    public static int getAllModelCount(Context context){
        if(null!=getAllModelList(context)){
            if(getAllModelList(context).size()>0){
                return getAllModelList(context).size();
            }else{
                return 0;
            }
        }else{
            return 0;
        }
    }

    /**
     * Counts only items whose selected flag is set: three stored models with two selected gives 2.
     */
    public static int getSelectedModelCount(Context context){
        int modelCount=0;
        if(null!=getAllModelList(context)){
            for(WSCSCarModelBean item:getAllModelList(context)){
                if(item.isSelected()){
                    modelCount++;
                }
            }
        }
        return modelCount;
    }

    public static String getPkUrl(Context context){
        StringBuffer pkUrl=new StringBuffer();
        boolean isFirstOne =true;
        // A null list is replaced by an empty one, so with no models stored the query part after
        // the question mark is empty.
        for(WSCSCarModelBean item:null!=getAllModelList(context)?getAllModelList(context):new ArrayList<WSCSCarModelBean>()){
            if(item.isSelected()){
                // Selected ids are joined with @, so selected ids 12 and 34 produce the query
                // 12@34.
                if (isFirstOne) {
                    isFirstOne = false;
                    pkUrl.append(item.getModelId());
                } else {
                    pkUrl.append("@"+item.getModelId());
                }
            }
        }
        return "http://m.carcompare.example/parserduibi/compare.html?"+pkUrl.toString();
    }
    /**
     * Overwrites the stored array with incomingList wholesale, for example to save changed
     * selection flags.
     */
    public static void updateCarModelList(Context context,List<WSCSCarModelBean> incomingList){
        Gson gson=new Gson();
        SharedPreferences sp=context.getSharedPreferences("WSCS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("ModelList",gson.toJson(incomingList));
        editor.commit();
    }
    public static void clearCarModelList(Context context) {
        SharedPreferences sp=context.getSharedPreferences("WSCS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // Writes an empty string instead of removing the key, so getAllModelList then returns null
        // and getAllModelCount returns 0.
        editor.putString("ModelList","");
        editor.commit();
    }
}

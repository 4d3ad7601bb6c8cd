/*
 * Keeps a set of sfzh strings and a dabh for each in the private preferences file "JZCX". The list
 * is a Gson JSON array under the key "JZCX_RECORD", and every sfzh is also its own key holding its
 * dabh. Lookup, add and delete all read the list first, so the list and the per-sfzh keys must
 * change together.
 */
package com.gardatra.control.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JZCXUtil {
    public  static final String TAG=JZCXUtil.class.getSimpleName();
    private SharedPreferences sp_jzcx;
    private Context mContext;
    private Gson gson;
    private ToastUtil toastUtil;

    public JZCXUtil(Context mContext, Gson gson){
        this.mContext=mContext;
        this.gson=gson;
        sp_jzcx=mContext.getSharedPreferences("JZCX",Context.MODE_PRIVATE);
        toastUtil=new ToastUtil();
    }
    /*获取所有档案编号身份证号*/
    public List<String> getRecordSfzhs(){
        List<String> sfzhList=new ArrayList<>();
        // An absent key yields the empty default, which skips parsing and returns a new empty list
        // rather than null.
        String sfzhs=sp_jzcx.getString("JZCX_RECORD","");
        if (sfzhs.length()>0){
            Type listType = new TypeToken<List<String>>() {}.getType();
            sfzhList=gson.fromJson(sfzhs, listType);
        }
        return sfzhList;
    }

    /*根据档案编号身份证号获取该身份证号的档案编号*/
    public String getDabhBySfzh(String sfzh){
        String dabh="";
        List<String> sfzhList=new ArrayList<>();
        sfzhList.addAll(getRecordSfzhs());
        // The dabh is read only for an sfzh present in the list. A listed one returns its stored
        // dabh, or "" if it has none; an unlisted one returns null.
        for (String sf:sfzhList) {
            if (sf.equals(sfzh)){
                dabh=sp_jzcx.getString(sfzh,"");
                return  dabh;
            }
        }
        return  null;
    }

    /*添加档案编号身份证号（如果身份证已经存在则不添加）*/
    public void addRecordSfzh(String sfzh,String dabh){
        boolean isAdd=false;
        List<String> sfzhs=getRecordSfzhs();
        // The whole list is scanned with no early exit; isAdd only records whether sfzh is already
        // listed.
        for (String str:sfzhs){
          if (str.equals(sfzh)){
              isAdd=true;
          }
        }
        SharedPreferences.Editor editor=sp_jzcx.edit();
        if (!isAdd){
            sfzhs.add(sfzh);
            editor.putString(sfzh,dabh);
            editor.putString("JZCX_RECORD",gson.toJson(sfzhs));
            editor.commit();
        }else {
            // For a listed sfzh only its dabh is overwritten, so the list keeps a single copy.
            editor.putString(sfzh,dabh);
            editor.commit();
        }
    }

    /*根据档案编号身份证号删除档案编号身份证号*/
    public void deleteRecordBySfzh(String sfzh){
        List<String> sfzhs=getRecordSfzhs();
        if (sfzhs!=null){
            int index=-1;
            for (int i=0;i<sfzhs.size();i++){
                if (sfzh.equals(sfzhs.get(i))){
                    index=i;
                    break;
                }
            }
            if (index!=-1){
                // Only the first match is removed; addRecordSfzh never lists an sfzh twice.
                sfzhs.remove(index);
                SharedPreferences.Editor edit1=sp_jzcx.edit();
                edit1.remove(sfzh);
                edit1.putString("JZCX_RECORD",gson.toJson(sfzhs));
                edit1.commit();
            }
        }
    }

}

/*
 * Stores traffic-violation query results in the private SharedPreferences file "WFCX". Each plate
 * number is its own key, holding its result as Gson JSON, and the key WFCX_RECORD holds a JSON
 * array of all plates, which acts as an index. Reads go through getRecordCarNums first and then
 * look up each listed plate, so a result whose plate is missing from the index is never returned.
 * addRecordCarNum and deleteRecordByCarNum update the result key and the index in one editor
 * commit, while clearAllRecord blanks only the index.
 */
package com.gardatra.control.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.gardatra.model.WFCXResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WFCXUtil {

    public static final String TAG = WFCXUtil.class.getSimpleName();
    private Context mContext;
    private Gson gson;
    /**
     * Opened once in the constructor; every method reads and writes through this one handle.
     */
    private SharedPreferences sp_wfcx;
    public WFCXUtil(Context mContext,Gson gson){
        this.mContext=mContext;
        this.gson=gson;
        sp_wfcx= mContext.getSharedPreferences("WFCX",
                Context.MODE_PRIVATE);
    }

    /**
     * 获取车牌号码记录
     * @return
     */
    public List<String> getRecordCarNums(){
        // Stays empty when WFCX_RECORD is absent or an empty string, so callers can iterate the
        // result without a null check.
        List<String> carNumRecords=new ArrayList();
        String recordsStr=sp_wfcx.getString("WFCX_RECORD","");
        if(recordsStr.length()>0) {
            carNumRecords = gson.fromJson(recordsStr, new TypeToken<List<String>>() {
            }.getType());
        }
        return  carNumRecords;
    }
    /**
     * 获取违法查询记录表_全部
     * @return
     */
    public List<WFCXResult> getWFCXResults() {

        List<WFCXResult> wfcxResults=new ArrayList<>();
        // Works on a copy of the index, and results come back in index order: with index ["A","B"]
        // and only B holding a stored result, the list has one element.
        List<String> carNumRecords=new ArrayList<>();
        carNumRecords.addAll(getRecordCarNums());
        if(carNumRecords.size()>0){
            for(String carnum: carNumRecords){
                String jsonWfcxResult=sp_wfcx.getString(carnum.toString(),"");

                // 跳过空值和长度为2的值
                if("".equals(jsonWfcxResult)) {}
                else if(jsonWfcxResult.length()==2){

                }
                else{
                    WFCXResult wfcx_item = gson.fromJson(jsonWfcxResult, WFCXResult.class);
                    wfcxResults.add(wfcx_item);
                }
            }
        }

        return wfcxResults;
    }

    /**
     * 获取指定车牌的违法查询结果
     * @param carNum
     * @return
     */
    public WFCXResult getWFCXResultByCarNum(String carNum){
        // Returned unchanged, as a fresh empty WFCXResult, when carNum is not in the index, so
        // that case gives an object rather than null.
        WFCXResult wfcxResult=new WFCXResult();
        List<String> carNumRecords=new ArrayList();
        carNumRecords.addAll(getRecordCarNums());
        for(String record : carNumRecords){
            // Uses String.equals, so the plate must match exactly, including case and spaces.
            if(record.equals(carNum)){
                String recordStr=sp_wfcx.getString(record.toString(),"");
                wfcxResult=gson.fromJson(recordStr,WFCXResult.class);
                break;
            }
        }
        return  wfcxResult;
    }

    /**
     * 增加车牌号记录
     * @param carNum 添加的车牌号
     * @param wfcxResult 添加的查询结果
     */
    public void addRecordCarNum(String carNum, WFCXResult wfcxResult){
        // The index keeps each plate once; adding a plate that is already there only overwrites
        // its stored result.
        boolean isrepeat = false;
        List<String> carnum_record = getRecordCarNums();
        for (String record : carnum_record) {
            if (record.equals(carNum)) {
                isrepeat = true;
            }
        }
        if (!isrepeat) {
            carnum_record.add(carNum);
        }
        // Both keys go through one editor, and commit() writes them synchronously, so the result
        // and the index are saved together.
        SharedPreferences.Editor editor = sp_wfcx.edit();
        editor.putString(carNum, gson.toJson(wfcxResult));
        editor.putString("WFCX_RECORD", gson.toJson(carnum_record));
        editor.commit();
        Log.i(TAG, "addRecordCarNum: " + wfcxResult.getEncode());
    }

    /**
     * 根据车牌号，删除记录
     */
    public void deleteRecordByCarNum(String carNum){
        List<WFCXResult> wfcxs = new ArrayList<WFCXResult>();
        List<String> carnum_record = new ArrayList<>();
        carnum_record = getRecordCarNums();
        wfcxs = getWFCXResults();
        if(null != wfcxs && null != carnum_record){
            int indexOfCarNum = -1;

            for(int i=0;i<carnum_record.size();i++){
                if(carNum.equals(carnum_record.get(i))){
                    indexOfCarNum = i;
                    break;
                }
            }
            // When carNum is not in the index, nothing is written, even if a result key with that
            // name exists.
            if(-1 != indexOfCarNum){
                carnum_record.remove(indexOfCarNum);

                SharedPreferences.Editor editor=sp_wfcx.edit();
                editor.remove(carNum);
                editor.putString("WFCX_RECORD",gson.toJson(carnum_record));
                editor.commit();
            }
        }
    }

    /**
     * 清空所有记录
     */
    public void clearAllRecord(){
        // Only the index is blanked. Per-plate keys stay in the file, but getRecordCarNums then
        // returns an empty list, so no reader reaches them until those plates are added again.
        SharedPreferences.Editor editor=sp_wfcx.edit();
        editor.putString("WFCX_RECORD", "");
        editor.commit();
    }
}

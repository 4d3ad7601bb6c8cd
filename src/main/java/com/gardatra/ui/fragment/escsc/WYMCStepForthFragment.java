/*
 * Fourth step of the listing form, collecting a condition description and car photos. Two grids
 * share the screen. The show grid lists images already stored on the server, taken from the passed
 * WYMCInfoBean, and the edit grid holds images picked on the device, up to maxImgCount. When
 * stored images exist, the show grid is visible until the re-upload text is tapped, which switches
 * to the edit grid and sets isReUpload. getStepForthInfo uses that flag and the stored list to
 * choose between submitting the stored image URLs or the picked local paths, joined with "#".
 * Picking and previewing run in ImagePicker activities whose results update selImageList in
 * onActivityResult.
 */
package com.gardatra.ui.fragment.escsc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.WYMCImagePickerAdapter;
import com.gardatra.control.adapter.WYMCImageShowAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.StepForthInfoBean;
import com.gardatra.model.WYMCInfoBean;
import com.gardatra.ui.activity.image_pick.NoCorpImageGridActivity;
import com.gardatra.ui.activity.web.ShowImgActivity;
import com.gardatra.ui.divider.DividerGridItemDecoration;
import com.gardatra.ui.view.ScrollEditText;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;
import com.tsjsr.hbdriverlibs.ui.SelectDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WYMCStepForthFragment extends BaseFragment implements WYMCImagePickerAdapter.OnItemClickListener {

    private Context mContext;

    private ScrollEditText edt_Description;
    private RecyclerView recyclerView_Show, recyclerView_Edit;
    private TextView tv_Re_Upload;

    private List<ImageItem> selImageList;
    private WYMCImagePickerAdapter edit_Adapter;
    /**
     * The select limit passed to the picker is this cap minus the images already picked.
     */
    private int maxImgCount = 6;    //最多添加图片数量
    /**
     * Position the edit adapter reports when its add tile is tapped rather than an image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes tell pick results apart from preview results in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Set only by the re-upload tap and never cleared, so once tapped, the stored images are no
     * longer submitted.
     */
    private boolean isReUpload = false;

    private WYMCImageShowAdapter show_Adapter;
    /**
     * Backs the show adapter; it is filled once, in fillData.
     */
    private List<WYMCInfoBean.UsedImageMap> usedImageMapList;


    private WYMCInfoBean infoBean;

    public static WYMCStepForthFragment newInstance(WYMCInfoBean infoBean) {
        WYMCStepForthFragment fragment = new WYMCStepForthFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("InfoBean", infoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mContext = getContext();
        usedImageMapList = new ArrayList<>();
        show_Adapter = new WYMCImageShowAdapter(mContext, usedImageMapList);
        show_Adapter.setOnItemClickListener(new WYMCImageShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //查看大图
                StringBuffer stringBuffer = new StringBuffer();
                // Builds full URLs joined by "#" and splits them back into an array; for two
                // stored images this gives [head+a, head+b], in the same order as
                // usedImageMapList, so position opens the tapped image.
                for (int i = 0; i < usedImageMapList.size(); i++) {
                    if (i == 0) {
                        stringBuffer.append(UrlUtil.getImgUrlHead() + usedImageMapList.get(i).getImageUrl());
                    } else {
                        stringBuffer.append("#" + UrlUtil.getImgUrlHead() + usedImageMapList.get(i).getImageUrl());
                    }
                }
                String[] imgUrls = stringBuffer.toString().split("#");
                Intent intent = new Intent(mContext, ShowImgActivity.class);
                intent.putExtra("img_Urls", imgUrls);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        selImageList = new ArrayList<>();
        edit_Adapter = new WYMCImagePickerAdapter(mContext, selImageList, maxImgCount);
        edit_Adapter.setOnItemClickListener(this);

        infoBean = (WYMCInfoBean) getArguments().getSerializable("InfoBean");

        View view = inflater.inflate(R.layout.fragment_step_forth, container, false);
        edt_Description = (ScrollEditText) view.findViewById(R.id.edt_wymc_description);
        tv_Re_Upload = (TextView) view.findViewById(R.id.tv_wymc_re_upload);
        tv_Re_Upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the stored images and shows the picker grid; getStepForthInfo then
                // requires freshly picked images.
                recyclerView_Show.setVisibility(View.GONE);
                recyclerView_Edit.setVisibility(View.VISIBLE);
                isReUpload = true;
            }
        });

        recyclerView_Show = (RecyclerView) view.findViewById(R.id.recyclerview_show);
        // Three-column grid that does not scroll by itself, so it moves with the rest of the page.
        recyclerView_Show.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_Show.addItemDecoration(new DividerGridItemDecoration(mContext, R.color.white));
        recyclerView_Show.setAdapter(show_Adapter);

        recyclerView_Edit = (RecyclerView) view.findViewById(R.id.recyclerview_edit);
        recyclerView_Edit.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_Edit.addItemDecoration(new DividerGridItemDecoration(mContext, R.color.white));
        recyclerView_Edit.setAdapter(edit_Adapter);
        // Runs after both grids and tv_Re_Upload are bound, because it sets their visibility.
        fillData();
        return view;
    }

    @Override
    public void initData() {
    }

    private void fillData() {
        // The description is prefilled only when the saved one is non-empty.
        if (infoBean.getDescription() != null && !infoBean.getDescription().isEmpty()) {
            edt_Description.setText(infoBean.getDescription());
        }
        // Stored images put the screen in show mode with the re-upload option; with none, the
        // picker grid is shown directly.
        if (infoBean.getImageList() != null && infoBean.getImageList().size() > 0) {
            usedImageMapList.addAll(infoBean.getImageList());
            show_Adapter.notifyDataSetChanged();
            recyclerView_Show.setVisibility(View.VISIBLE);
            recyclerView_Edit.setVisibility(View.GONE);
            tv_Re_Upload.setVisibility(View.VISIBLE);
        } else {
            recyclerView_Show.setVisibility(View.GONE);
            recyclerView_Edit.setVisibility(View.VISIBLE);
            tv_Re_Upload.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping a picked image opens the preview-and-delete screen with the whole list; its
        // result comes back as RESULT_CODE_BACK under REQUEST_CODE_PREVIEW.
        if (position != IMAGE_ITEM_ADD) {
            Intent intent = new Intent(mContext, ImagePreviewDelActivity.class);
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (Serializable) edit_Adapter.getImages());
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        } else {
            List<String> itemList = new ArrayList<String>();
            itemList.add("拍照");
            itemList.add("相册");

            showDialog(new SelectDialog.SelectDialogListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i == 0) {
                        //拍照
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent = new Intent(mContext, NoCorpImageGridActivity.class);
                        intent.putExtra("TAKE", true);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                    } else if (i == 1) {
                        //相册
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent = new Intent(mContext, NoCorpImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                    }
                }
            }, itemList);
        }
    }

    //对话框
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        // The dialog is shown only while the activity is not finishing, but it is returned either
        // way.
        SelectDialog dialog = new SelectDialog(getActivity(), R.style.transparentFrameWindowStyle, listener, names);
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Holds the list from the most recent result; it is only read inside onActivityResult.
     */
    ArrayList<ImageItem> imageItems = null;

    // 在onActivityResult中接收选择的结果，EXTRA_RESULT_ITEMS对应的键中存放着用户选择的图片对象列表；
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pick results are appended to the current selection, while preview results replace it
        // whole, because the returned list is treated as the full remaining set.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imageItems != null) {
                    selImageList.addAll(imageItems);
                    edit_Adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (imageItems != null) {
                    selImageList.clear();
                    selImageList.addAll(imageItems);
                    Log.i("TAG", "onActivityResult: "+selImageList.size());
                    edit_Adapter.setImages(selImageList);
                }
            }
        }
    }

    /**
     * Returns null after a toast when the description is empty or too few images are picked. With
     * stored images and no re-upload, the stored relative URLs are joined with "#", without the
     * image host head used by the viewer. Otherwise at least four picked images are needed, and
     * their local paths are joined with "#".
     */
    public StepForthInfoBean getStepForthInfo() {
        StepForthInfoBean stepForthInfoBean = new StepForthInfoBean();
        if (edt_Description.getText().toString().trim().isEmpty()) {
            toastUtil.setMessage(mContext, "请填写车况描述", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return null;
        }
        stepForthInfoBean.setDescription(edt_Description.getText().toString().trim());
        if (infoBean.getImageList() != null && infoBean.getImageList().size() > 0) {
            if (isReUpload) {
                //重新上传了
                if (selImageList.size() > 3) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < selImageList.size(); i++) {
                        if (i == 0) {
                            stringBuffer.append(selImageList.get(i).path);
                        } else {
                            stringBuffer.append("#" + selImageList.get(i).path);
                        }
                    }
                    stepForthInfoBean.setImgUrls(stringBuffer.toString());
                } else {
                    toastUtil.setMessage(mContext, "请上传4张以上车辆图片", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    return null;
                }
            } else {
                //未重新上传
                StringBuffer stringBuffer = new StringBuffer();
                // Submits the stored relative image paths unchanged, in their stored order.
                for (int i = 0; i < usedImageMapList.size(); i++) {
                    if (i == 0) {
                        stringBuffer.append(usedImageMapList.get(i).getImageUrl());
                    } else {
                        stringBuffer.append("#" + usedImageMapList.get(i).getImageUrl());
                    }
                }
                stepForthInfoBean.setImgUrls(stringBuffer.toString());
            }
        } else {
            //从未上传
            if (selImageList.size() > 3) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < selImageList.size(); i++) {
                    if (i == 0) {
                        stringBuffer.append(selImageList.get(i).path);
                    } else {
                        stringBuffer.append("#" + selImageList.get(i).path);
                    }
                }
                stepForthInfoBean.setImgUrls(stringBuffer.toString());
            } else {
                toastUtil.setMessage(mContext, "请上传4张以上车辆图片", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                return null;
            }
        }
        return stepForthInfoBean;
    }
}

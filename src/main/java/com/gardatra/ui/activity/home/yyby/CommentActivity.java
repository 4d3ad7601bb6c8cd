/*
 * Lets a user rate an order with one to five stars, write text and attach up to three images, then
 * posts the review to the server. The rating bar's listener sends the rating string through a
 * Handler, which turns it into a label and the star field. Tapping the title bar's publish text
 * reads the input and checks it. If images are attached, they are compressed with Luban and
 * uploaded first; the returned image URL is stored on the bean before commit posts it. Image
 * picking goes through a camera-permission check, a choice dialog and onActivityResult, all of
 * which share selImageList with the grid adapter.
 */
package com.gardatra.ui.activity.home.yyby;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.CommentBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.activity.image_pick.NoCorpImageGridActivity;
import com.gardatra.ui.activity.mark.MarkCommentSuccessActivity;
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tsjsr.hbdriverlibs.control.adapter.ImagePickerAdapter;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.tsjsr.hbdriverlibs.ui.SelectDialog;
import com.tsjsr.hbdriverlibs.util.ToastUtil;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as the grid adapter's click listener, so taps on the add cell and on image cells both
 * arrive in onItemClick.
 */
public class CommentActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
	private Context mContext;
	private Gson gson;
	private CommentBean entity;
	private LoadingDialog loadingDialog;
	/**
	 * Built once when the class loads, from whatever head UrlUtil returns at that time.
	 */
	private static final  String POST_COMMIT_COMMENT_URL = UrlUtil.getMainTainUrlHead() + "/rest/yyby/comment";
	public static final String TAG = CommentActivity.class.getSimpleName();

	private View status_bar_content;

	private ScaleRatingBar ratBar;
	private TextView star_level_comment;

	/**
	 * 输入框
	 */
	private EditText edt_comment_content;
	/**
	 * 评论内容
	 */
	private String comment_content = "";
	/**
	 * 选中星级
	 */
	private String star = "";
	/**
	 * Handler
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread, so the label can be set directly; msg.obj is the rating string
		// made with String.valueOf(float).
		@Override
		public void handleMessage(Message msg) {
			// The rating string is mapped to an int first and then to a label. A rating such as
			// "3.5" matches no case, gets status -1 and changes nothing, so star keeps the "3.5"
			// stored by the listener.
			String star_level = (String) msg.obj;
			int status;
			switch (star_level) {
				case "0.0":
					status = 0;
					break;
				case "1.0":
					status = 1;
					break;
				case "2.0":
					status = 2;
					break;
				case "3.0":
					status = 3;
					break;
				case "4.0":
					status = 4;
					break;
				case "5.0":
					status = 5;
					break;
				default:
					status = -1;
			}
			// Each whole-star case also rewrites star without the decimal, for example "4.0"
			// becomes "4"; isRight accepts only these short forms.
			switch (status) {
				case 0:
					star_level_comment.setText("未评价");
					star = "0";
					break;
				case 1:
					star_level_comment.setText("非常差");
					star = "1";
					break;
				case 2:
					star_level_comment.setText("差");
					star = "2";
					break;
				case 3:
					star_level_comment.setText("一般");
					star = "3";
					break;
				case 4:
					star_level_comment.setText("好");
					star = "4";
					break;
				case 5:
					star_level_comment.setText("非常好");
					star = "5";
					break;
			}

		}
	};

	/**
	 * 传入订单 ID
	 */
	private String id;

	/**
	 * 上传图片
	 */
	public static final int IMAGE_ITEM_ADD = -1;
	/**
	 * Both request codes are checked against resultCode in onActivityResult, so a result counts
	 * only when both values match.
	 */
	public static final int REQUEST_CODE_SELECT = 100;
	public static final int REQUEST_CODE_PREVIEW = 101;

	private RecyclerView gridview_comment;
	private List<ImageItem> selImageList; //当前选择的所有图片
	private ImagePickerAdapter adapter;  //适配器
	/**
	 * Passed to the adapter as its limit and used to work out how many more images the picker may
	 * return.
	 */
	private int maxImgCount = 3;
	private String imageUrls;//接受的图片网络地址
	private static final String POST_UPLOAD_IMG_URL = "http://upload.vendor.example/uploadclientpic";//上传图片地址
	//图片选择时相机权限
	private static final int REQUEST_CAMERA = 1;
	@Override
	protected void initData() {
		mContext = this;
		gson = new Gson();
		selImageList = new ArrayList<>();
		// A missing "id" extra gives the default 0, so the order id becomes the string "0".
		id = String.valueOf(getIntent().getIntExtra("id", 0));
		// The adapter gets the same list object that onActivityResult changes, and setImages is
		// called again after every change.
		adapter = new ImagePickerAdapter(mContext, selImageList, maxImgCount);
		adapter.setOnItemClickListener(this);
		entity = new CommentBean();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_comment);
		initTitleBar();
		ratBar = findViewById(R.id.ratingbar_comment);
		star_level_comment = findViewById(R.id.star_level_comment);
		edt_comment_content = findViewById(R.id.edt_content_comment);
		gridview_comment = findViewById(R.id.gridview_comment);
		gridview_comment.setLayoutManager(new GridLayoutManager(this, 3));
		gridview_comment.setHasFixedSize(true);
		gridview_comment.setAdapter(adapter);
		ratBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(BaseRatingBar baseRatingBar, float rating) {
				// Stores the raw float text at once; the Handler replaces it with the whole-number
				// form when the rating is whole.
				star = String.valueOf(rating);
				Log.i(TAG, "onRatingChanged: " + star);

				Message message = Message.obtain();
				message.obj = star;
				handler.sendMessage(message);
			}
		});
	}

	private void initTitleBar() {
		status_bar_content = findViewById(R.id.status_bar_content);
		// The extra status-bar view is shown only on KitKat and hidden on later versions; onResume
		// applies the same rule again.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.VISIBLE);
		}

		LinearLayout ll_location = findViewById(R.id.title_bar_ll_location);
		LinearLayout ll_back = findViewById(R.id.title_bar_ll_back);
		LinearLayout ll_function = findViewById(R.id.title_bar_ll_function);
		ll_function.setVisibility(View.VISIBLE);
		TextView tv_title = findViewById(R.id.title_bar_tv_title);
		ImageView img_function = findViewById(R.id.title_bar_img_function);
		TextView tv_function = findViewById(R.id.title_bar_tv_function);

//添加控件显示与隐藏
		img_function.setVisibility(View.GONE);
		ll_location.setVisibility(View.GONE);
		ll_back.setVisibility(View.VISIBLE);
		tv_function.setText("发表");
		tv_function.setVisibility(View.VISIBLE);
		//设置标题
		tv_title.setText("我的评价");
		tv_title.setTextSize(18);
		//控件监听方法
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard before finishing so it does not stay open over the previous
				// screen.
				InputMethodManager inputmanger = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
				inputmanger.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				finish();
			}
		});

		tv_function.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setInfo must run before isRight, because isRight reads the comment_content it
				// fills in.
				setInfo();
				boolean right = isRight();
				Log.e("isRight", String.valueOf(right));
				if (right) {
					List<File> files = new ArrayList<>();
					for (ImageItem image : selImageList) {
						File file = new File(image.path);
						files.add(file);
					}
					// Without images the review is posted at once with no loading dialog; with
					// images, commit runs only from the upload callback.
					if (files.size() > 0) {
						uploadShopPic(files);
					} else {
						commit();
					}

				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 上传店铺照片
	 *
	 * @param files 准备上传的文件
	 */
	private void uploadShopPic(final List<File> files) {
		// Not cancelable, so the user cannot dismiss it while compression and upload are running.
		loadingDialog = new LoadingDialog.Builder(mContext)
				.setCancelable(false)
				.setCancelOutside(false)
				.setMessage("上传图片")
				.setShowMessage(true).create();
		loadingDialog.show();
		final List<File> uploadFiles = new ArrayList<>();
		Luban.with(mContext)
				.load(files)
				.ignoreBy(100)
				.filter(new CompressionPredicate() {
					@Override
					public boolean apply(String path) {
						// The predicate picks which paths Luban compresses; empty paths and GIFs
						// are left out of compression.
						return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
					}
				})
				.setCompressListener(new OnCompressListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(File file) {
						Log.i(TAG, "onSuccess: " + file.length());
						// Luban calls back once per file, so results are collected here. The
						// upload is sent once, when the number of results equals the number of
						// inputs; with three images, it is sent on the third call.
						uploadFiles.add(file);
						if (uploadFiles.size() == files.size()) {
							Log.i(TAG, "onSuccess: upload");

							// All compressed files go out in one multipart request under the
							// "comment" field.
							PostRequest request = OkGo.post(POST_UPLOAD_IMG_URL)
									.tag(mContext).addFileParams("comment", uploadFiles);

							request.execute(new StringCallback() {
								@Override
								public void onSuccess(Response<String> response) {
									Log.i(TAG, "onSuccess: store:" + response.body());
									final HBDriverResult hbDriverResult =
											gson.fromJson(response.body(),
													HBDriverResult.class);
									// Code "1" means success; the server's single image URL string
									// is placed on the bean, so commit sends it together with the
									// text and star.
									if (hbDriverResult.getCode().equals("1")) {
										imageUrls = hbDriverResult.getIconUrl();
										entity.setImageUrl(imageUrls);

										if (loadingDialog.isShowing()) {
											loadingDialog.dismiss();
										}
										// The upload dialog is replaced with a "publishing"
										// dialog, which commit's callbacks dismiss once the post
										// finishes.
										loadingDialog = new LoadingDialog.Builder(mContext)
												.setCancelable(false)
												.setCancelOutside(false)
												.setMessage("发表中")
												.setShowMessage(true).create();
										loadingDialog.show();

										commit();
									} else {
										if (loadingDialog.isShowing()) {
											loadingDialog.dismiss();
										}
										// Shows the server's own description as the error text and
										// stays on the screen so the user can try again.
										toastUtil.setMessage(CommentActivity.this, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
									}
								}

								@Override
								public void onError(Response<String> response) {
									super.onError(response);
									if (loadingDialog.isShowing()) {
										loadingDialog.dismiss();
									}
									toastUtil.setMessage(CommentActivity.this, "上传图片失败", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
								}
							});
						}
					}

					@Override
					public void onError(Throwable e) {
						// After a compression error, no upload request is sent for this attempt.
						Log.e(TAG, "onError: compress", e);
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						toastUtil.setMessage(CommentActivity.this, "图片处理失败", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
					}
				}).launch();
	}

	/**
	 * 发表评价
	 */
	private void commit() {
		// Fields are set just before serializing, so the order id, text and star are those read by
		// the latest setInfo and rating change.
		entity.setOrderId(id);
		entity.setContent(comment_content);
		entity.setStar(star);

		PostRequest request = OkGo.post(POST_COMMIT_COMMENT_URL)
				.tag(mContext)
				.params("formData", gson.toJson(entity));
		request.execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				final HBDriverResult hbDriverResult =
						gson.fromJson(response.body(),
								HBDriverResult.class);
				// 没有图片时不会创建加载框
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (hbDriverResult.getCode().equals("1")) {
					Intent intent = new Intent(mContext, MarkCommentSuccessActivity.class);
					// The score returned by the server is passed to the success screen under
					// "Content", and this screen then finishes.
					intent.putExtra("Content", hbDriverResult.getScore());
					startActivity(intent);
					finish();
				} else {
					toastUtil.setMessage(CommentActivity.this, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				toastUtil.setMessage(CommentActivity.this, "发表失败", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
			}
		});
	}

	/**
	 * 获取输入内容
	 */
	private void setInfo() {
		// Reads the id from the intent again, giving the same value as initData.
		id = String.valueOf(getIntent().getIntExtra("id", 0));
		// Trimmed, so text made only of spaces counts as empty and fails isRight.
		comment_content = edt_comment_content.getText().toString().trim();
	}

	/**
	 * 判断所有输入内容是否正确
	 */
	private boolean isRight() {
		// Shows a toast and returns false when the trimmed text is empty; the star is checked only
		// after the text passes.
		if (comment_content.equals("") || comment_content.equals(null)) {
			toastUtil.setMessage(CommentActivity.this, "评价内容还没有完成，不能提交", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
			return false;
		}

		// Only the whole-number forms set by the Handler pass. Both "" (never rated) and "0" are
		// rejected with the star toast.
		if (star.equals("1") || star.equals("2") || star.equals("3") || star.equals("4") || star.equals("5")) {
			return true;
		} else {
			toastUtil.setMessage(CommentActivity.this, "星级还没评，不能提交", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
			return false;
		}
	}

	@Override
	public void onItemClick(View view, int positon) {
		// The adapter reports the add cell as IMAGE_ITEM_ADD (-1); every other position is a real
		// image index.
		if (positon == IMAGE_ITEM_ADD) {//增加图片

			//  动态申请相机权限
			checkCameraPermission();
		} else {
			Intent intent = new Intent(this, ImagePreviewDelActivity.class);
			// Passes the current images and the tapped index to the preview screen; its edited
			// list comes back under REQUEST_CODE_PREVIEW.
			intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (Serializable) adapter.getImages());
			intent.putExtra("selected_image_position", positon);
			intent.putExtra("extra_from_items", true);
			startActivityForResult(intent, REQUEST_CODE_PREVIEW);

		}
	}

	/**
	 * 返回选择结果
	 */
	ArrayList<ImageItem> imageItems = null;
	/**
	 * Shown only while the activity is not finishing, but the dialog is still returned to the
	 * caller either way.
	 */
	private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
		SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
		if (!this.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult: result" + requestCode);

		// RESULT_CODE_ITEMS marks a result from picking or taking photos, and RESULT_CODE_BACK a
		// result from the preview screen.
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//点击拍照回调
			if (data != null && requestCode == REQUEST_CODE_SELECT) {
				imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
				if (imageItems != null) {
					// New picks are added to the existing list; the picker limit set in
					// showCameraDialog keeps the total within maxImgCount.
					selImageList.addAll(imageItems);
					adapter.setImages(selImageList);
				}
			}
			//预览返回回调
		} else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
			if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
				imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
				Log.i(TAG, "onActivityResult: " + data.toString());
				if (imageItems != null) {
					// The preview screen returns the full list that remains after deletions, so it
					// replaces the current list instead of being added to it.
					selImageList.clear();
					selImageList.addAll(imageItems);
					adapter.setImages(selImageList);
				}
			}
		}
	}

	/**
	 * If camera permission is already granted the choice dialog opens at once; otherwise it opens
	 * only from onRequestPermissionsResult after a grant.
	 */
	private void checkCameraPermission() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
					REQUEST_CAMERA);
		} else {//已有相机权限
			showCameraDialog();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case REQUEST_CAMERA:
				// An empty grantResults array, which happens when the request is interrupted, is
				// treated as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					showCameraDialog();

				} else {
					new ToastUtil().setMessage(mContext, "未开启拍照权限,请手动到设置去开启权限", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
				}
				break;
		}
	}

	private void showCameraDialog() {
		List<String> list = new ArrayList<>();
		list.add("拍照");
		list.add("相册");
		showDialog(new SelectDialog.SelectDialogListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			                        long id) {
				switch (position) {
					case 0:
						ImagePicker imagePicker = ImagePicker.getInstance();
						// The limit is the number of slots left: with maxImgCount 3 and one image
						// chosen, the picker allows 2 more.
						imagePicker.setSelectLimit(maxImgCount - selImageList.size());
						Intent intent = new Intent(mContext, NoCorpImageGridActivity.class);
						// The "TAKE" extra is the only difference from the album branch; both
						// start the same grid activity with the same request code.
						intent.putExtra("TAKE", true);
						startActivityForResult(intent, REQUEST_CODE_SELECT);
						break;
					case 1:
						imagePicker = ImagePicker.getInstance();
						imagePicker.setSelectLimit(maxImgCount - selImageList.size());
						intent = new Intent(mContext, NoCorpImageGridActivity.class);
						startActivityForResult(intent, REQUEST_CODE_SELECT);
						Log.i(TAG, "onItemClick: start");
						break;
				}
			}
		}, list);
	}
}

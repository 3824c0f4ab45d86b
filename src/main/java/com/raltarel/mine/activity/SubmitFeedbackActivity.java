/*
 * Collects a contact phone number, feedback text and a picked image, checks them and posts them to
 * the server. onCreate runs findViews, initViews and initData in that order, because the listeners
 * and the adapter need the views already looked up. Picked paths come back through
 * onActivityResult into setSelectedImages, which keeps imagePaths and imageAdapter in step. On
 * submit, validateInput gates submitOrUpload, which either uploads the first image path through
 * uploadFeedbackImage or calls submitFeedback with no file id. The service-phone button checks the
 * CALL_PHONE permission and, once it is granted, shows a dialog with the stored service number.
 */
package com.raltarel.mine.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltarel.common.account.AccountManager;
import com.alrevel.common.config.ApiUrls;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.core.api.ApiRequest;
import com.raltarel.core.api.ApiResult;
import com.raltarel.customer.GalleryActivity;
import com.raltarel.customer.GalleryImageActivity;
import com.raltarel.mine.adapter.ImageGridAdapter;
import com.raltarel.mine.view.CommonAlertDialog;
import com.raltarel.mine.vo.ImgVo;
import com.dormelia.jindashi.R;
import com.alrevel.common.storage.PreferenceStore;
import com.talranix.horizontallistview.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.ValidatorUtils;

/**
 * 提交意见反馈
 */

public class SubmitFeedbackActivity extends BaseActivity implements View.OnClickListener {

    private TextView backView;
    private TextView contactCustomerBtn;
    private Button submitBtn;

    private EditText contentEdit;
    private EditText contactInfoEdit;
    TextView numberText;
    private HorizontalListView imagesListView;
    private FrameLayout inputLayout;


    /**
     * Adapter behind the horizontal image strip; it holds one ImgVo per selected path, or just
     * placeholderImg when nothing is selected.
     */
    ImageGridAdapter imageAdapter;
    /**
     * One shared placeholder item, built with flag 1 and no path, unlike real images which use
     * flag 0 and a file path; setSelectedImages re-adds this same instance whenever the selection
     * is empty.
     */
    private ImgVo placeholderImg = new ImgVo(1, null);

    /**
     * Paths of the currently selected images, replaced as a whole on every picker or preview
     * result; submitOrUpload reads element 0 of it.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Session that supplies the token and user id sent with both requests.
     */
    private AccountManager userSession;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_feedback);
        userSession = AccountManager.getInstance(this);
        // Views must be looked up before initViews attaches listeners and initData sets the
        // adapter, otherwise those calls would hit null fields.
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        backView = (TextView) findViewById(R.id.feedback_back);
        contactCustomerBtn = (TextView) findViewById(R.id.contact_customer_btn);

        contactInfoEdit = (EditText) findViewById(R.id.contact_info_et);
        contentEdit = (EditText) findViewById(R.id.feedback_content_et);
        numberText = ((TextView) findViewById(R.id.text_number_iv));
        numberText.setText("0/200");

        imagesListView = (HorizontalListView) findViewById(R.id.feedback_images_listview);

        submitBtn = (Button) findViewById(R.id.submit_feedback_btn);
        inputLayout = (FrameLayout) findViewById(R.id.fl_feedback_input_lay);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));

        imagesListView.setOnItemClickListener(new ImageItemClickListener(this));
        backView.setOnClickListener(this);
        contactCustomerBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        inputLayout.setOnClickListener(this);
        contactInfoEdit.setOnClickListener(this);
        contentEdit.setOnClickListener(this);
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        imageAdapter = new ImageGridAdapter(this);
        imagesListView.setAdapter(imageAdapter);
        // Starts the strip with the placeholder so it is not empty before the first pick.
        imageAdapter.add(placeholderImg);
    }

    @Override
    public void onClick(View v) {
        // Analytics events are logged after each action; for submit the event is logged whether or
        // not validation passes.
        switch (v.getId()) {
            case R.id.feedback_back:
                finish();
                MobclickAgent.onEvent(this, "050504");
                break;
            case R.id.contact_customer_btn:
                // Hides the keyboard before the dialog or the permission prompt appears.
                closeSoftInput();
                callServicePhone();
                MobclickAgent.onEvent(this, "050505");
                break;
            case R.id.contact_info_et:
                MobclickAgent.onEvent(this, "050501");
                break;
            case R.id.fl_feedback_input_lay:
                // Tapping anywhere in the surrounding frame moves focus to the content field and
                // toggles the soft keyboard, so the whole box acts as the input area.
                contentEdit.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.feedback_content_et:
                MobclickAgent.onEvent(this, "050502");
                break;
            case R.id.submit_feedback_btn:
                if (validateInput()) {
                    submitOrUpload();
                }
                MobclickAgent.onEvent(this, "050503");
                break;
        }
    }

    /**
     * 打开图库选择照片界面
     */
    final void openGalleryPicker() {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.setAction("APP.ACTION_MULTIPLE_PICK");
        intent.putExtra("maxSelectNum", 1);
        // Request code 1 routes the result to the pick branch of onActivityResult; the picker is
        // limited to one selection.
        startActivityForResult(intent, 1);
    }

    /**
     * 打开图片预览界面
     */
    final void openImagePreview(int position, ArrayList<String> imagePaths) {
        Intent intent = new Intent(this, GalleryImageActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("images", imagePaths);
        intent.putStringArrayListExtra("select", null);
        intent.putExtra("isSelected", false);
        intent.putExtra("maxSelectNum", 1);
        intent.putExtra("actionName", "删除");
        // Request code 2 routes the result back; the preview offers a delete action, and the list
        // it returns replaces the current selection.
        startActivityForResult(intent, 2);
    }

    /**
     * 响应Intent方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches read the same extra key and replace the whole selection, so a preview that
        // returns fewer paths removes those images from the strip.
        if (2 == requestCode) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> sendImg = data.getStringArrayListExtra("DATA_GALLERY_MULTIPLE_PICK");
                setSelectedImages(sendImg);
            }
        } else if (1 == requestCode) {
            if (resultCode == RESULT_OK) {
                // 获取用户选择的图片，回传到ImageGridAdapter中显示
                ArrayList<String> selectImgs = data.getStringArrayListExtra("DATA_GALLERY_MULTIPLE_PICK");
                setSelectedImages(selectImgs);
            }
        }
    }

    /**
     * 检查拨打电话权限
     */
    private void callServicePhone() {
        int checkCallPhonePermission = PermissionChecker.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);
        // 0 equals PackageManager.PERMISSION_GRANTED; otherwise the system prompt is shown and the
        // answer arrives in onRequestPermissionsResult with code 1.
        if (checkCallPhonePermission == 0) {
            showCallDialog();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
        }
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission request code 1 does not clash with activity request code 1 used by the
        // picker, since the two arrive through different callbacks.
        if (1 == requestCode) {
            // An empty grantResults array, which occurs when the prompt is interrupted, is treated
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCallDialog();
            } else {
                showToast("您没有授权使用电话功能,无法使用此功能!");
            }
        }
    }

    /**
     * 图片选择结果回调函数
     *
     * @param selectImgs 选择的图片路径
     */
    private void setSelectedImages(ArrayList<String> selectImgs) {
        // 将选择的图片保存到缓存列表
        imagePaths.clear();
        imagePaths.addAll(selectImgs);
        // 更新显示图片Adapter
        imageAdapter.clear();
        for (String item : selectImgs) {
            ImgVo vo = new ImgVo(0, item);
            imageAdapter.add(vo);
        }
        // With an empty result, for example after deleting the last image in the preview, the
        // placeholder comes back so the strip still has an item.
        if (imageAdapter.size() < 1) {
            imageAdapter.add(placeholderImg);
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 拨打电话提示框
     */
    private void showCallDialog() {
        CommonAlertDialog commonDialog = CommonAlertDialog.create(SubmitFeedbackActivity.this);
        // The title shows the service number kept in preferences under this key; the right
        // button's listener receives this activity to place the call.
        String servicePhone = PreferenceStore.getInstance().getString("custom_service.service_phone", null);
        commonDialog.setTitle(servicePhone);
        commonDialog.setMessage(R.string.service_time_zh);
        commonDialog.setLeftButton("取消", new CancelCallListener(this));
        commonDialog.setRightButton("拨打", new ConfirmCallListener(this));
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
    }

    /**
     * 输入验证
     */
    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, so one toast shows at a time:
        // phone empty, phone format, content empty, content length.
        String mobile = contactInfoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast("手机号不能为空");
            return false;
        }
        // 验证手机号格式
        if (!ValidatorUtils.validateMobile(mobile)) {
            showToast("手机号格式错误");
            return false;
        }
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("反馈信息不能为空");
            return false;
        }
        // 验证留言字数
        if (content.length() < 10) {
            showToast("请至少输入10个反馈字符");
            return false;
        }

        return true;
    }

    /**
     * 提交咨询信息，有图片上传图片
     */
    private void submitOrUpload() {
        // Just the first selected path is uploaded; with no selection the feedback is sent without
        // an image field.
        if (imagePaths.size() > 0) {
            uploadFeedbackImage(imagePaths.get(0));
        } else {
            submitFeedback(null);
        }
    }

    /**
     * 图片上传
     *
     * @param imgPath 图片路径
     */
    private void uploadFeedbackImage(String imgPath) {
        if (imgPath == null) {
            return;
        }
        // 删除Image前的前缀"file://"
        imgPath = imgPath.replace("file://", "");

        ApiRequest request;
        UploadCallback callback;
        HashMap<String, Object> params;
        // When offline no request is built; the user sees a toast and nothing is sent.
        if (!DeviceInfo.isConnection(this)) {
            showToast("网络连接异常,请检查网络.");
            return;
        }
        request = ApiRequest.build(this, TAG);
        params = new HashMap<>();
        params.put("ukey", userSession.getToken());
        params.put("service_uid", userSession.getUserId());
        params.put("from", "1");
        params.put("category", "2");
        // The image goes as a File value in the params map, next to the session token and user id.
        params.put("fname", new File(imgPath));

        request.setParams(params);
        request.setResultClass(ApiResult.class);
        request.setUrl(ApiUrls.buildApiUrl("/kf/chat/upload"));
        request.setMethod("POST");
        callback = new UploadCallback(this);
        // The response is handled by an UploadCallback that holds this activity.
        request.execute(callback);
    }

    /**
     * 上传图片成功后，上传其它的咨询内容
     *
     * @param fid 图片的file_id
     */
    final void submitFeedback(String fid) {
        ApiRequest request;
        AskCallback callback;
        HashMap<String, Object> params;

        if (!DeviceInfo.isConnection(this)) {
            showToast("网络连接异常,请检查网络.");
            return;
        }
        // Values are read from the fields again here rather than carried over from validateInput,
        // so they reflect the fields at send time.
        String mobile = contactInfoEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        request = ApiRequest.build(this, TAG);
        params = new HashMap<>();
        params.put("ukey", userSession.getToken());
        params.put("mobile", mobile);
        params.put("content", content);
        // The image field is added just when a file id is given; submitOrUpload passes null when
        // no image is selected.
        if (fid != null) {
            params.put("image", fid);
        }
        request.setParams(params);
        request.setResultClass(ApiResult.class);
        request.setUrl(ApiUrls.buildApiUrl("/zbs/question/ask"));
        request.setMethod("POST");
        callback = new AskCallback(this);
        request.execute(callback);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

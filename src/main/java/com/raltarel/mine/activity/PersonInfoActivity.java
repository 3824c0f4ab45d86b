/*
 * Shows the current user's nickname and avatar, and lets the user change the avatar or nickname,
 * bind a mobile number, change the password or log out. An avatar change goes through a runtime
 * permission check, then the camera or the gallery, then the crop screen, then a POST upload. The
 * cropped path comes back either as an RxBus event or in a new intent, and both routes end in
 * uploadHeadImg. cameraImagePath carries the capture file from openCamera to onActivityResult.
 * MyService is started before the camera or gallery opens, and stopped when a result, a new intent
 * or onDestroy arrives. On a successful upload, the user parsed from the reply replaces the one
 * AccountManager holds.
 */
package com.raltarel.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.common.account.AccountManager;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.ValueEvent;
import com.alrevel.common.utils.Logger;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.core.api.ApiRequest;
import com.raltarel.core.api.ApiResultForAccount;
import com.raltarel.core.api.HttpCallback;
import com.alrevel.common.config.ApiUrls;
import com.raltarel.customer.GalleryActivity;
import com.raltarel.customer.file.TempFileHelper;
import com.raltarel.mine.MyService;
import com.raltarel.model.User;
import com.dormelia.jindashi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import mobi.brisatia.mobile.parser.JsonUtils;

import rx.functions.Action1;
import com.talranix.utils.ToastUtils;

/**
 * 描述: 我 个人中心
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rootLayout;
    private RelativeLayout modifyHeaderLayout;
    private ImageView headerImage;
    private TextView nicknameText;
    private TextView changePwdText;
    private TextView bindMobileText;
    private Button exitLoginButton;
    private ImageView backButton;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Rebuilt on every showSelectImagePopup call; the cancel listener reads this field to dismiss
     * the popup now showing.
     */
    PopupWindow selectImagePopup;

    /**
     * Absolute path of the camera output file. It is set in openCamera before the capture starts
     * and read in onActivityResult for request codes 1 and 3. It stays null until the camera has
     * been opened once.
     */
    String cameraImagePath;

    /**
     * Source of the current user, token, tgt and login state for every request made here.
     */
    AccountManager accountManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        accountManager = AccountManager.getInstance(this);
        imageLoader = ImageLoader.getInstance();
        // Loading, an empty URI and a failed load all show user_header_default. Images are cached
        // in memory and on disk, rotated by their EXIF data, and drawn with corners rounded by 20
        // pixels.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_header_default)
                .showImageForEmptyUri(R.drawable.user_header_default)
                .showImageOnFail(R.drawable.user_header_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

        // Order matters: initViews and initData use the view fields that findViews assigns, and
        // initData fills nicknameText and headerImage.
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the MyService that openCamera or openGallery started, in case no result or new
        // intent stopped it first.
        stopService(new Intent(this, MyService.class));
    }

    @Override
    protected void findViews() {
        backButton = (ImageView) findViewById(R.id.actionbar_back);
        rootLayout = (LinearLayout) findViewById(R.id.person_info_root_lay);
        modifyHeaderLayout = (RelativeLayout) findViewById(R.id.person_info_modify_header);
        headerImage = (ImageView) findViewById(R.id.person_info_header);
        nicknameText = (TextView) findViewById(R.id.person_info_nickname);
        changePwdText = (TextView) findViewById(R.id.person_info_changepwd);
        bindMobileText = (TextView) findViewById(R.id.person_info_bindmobile);
        exitLoginButton = (Button) findViewById(R.id.exit_login_btn);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton.setOnClickListener(this);
        modifyHeaderLayout.setOnClickListener(this);
        exitLoginButton.setOnClickListener(this);
        findViewById(R.id.layout_person_info_nickname).setOnClickListener(this);
        findViewById(R.id.layout_person_info_bindmobile).setOnClickListener(this);
        changePwdText.setOnClickListener(this);

        Logger.log("user=" + accountManager.getUser());
        if (accountManager.getUser() != null) {
            if (!accountManager.getUser().isBindingQq()
                    && !accountManager.getUser().isBindingWb()
                    && accountManager.getUser().isBindingWx()) {
            }
        } else {
            // The password-change entry is made visible only when there is no current user;
            // otherwise it keeps the visibility the layout gives it.
            changePwdText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent call below return this new intent instead of the one the
        // activity was first started with.
        setIntent(intent);
        // A new intent may carry a cropped path to upload.
        stopService(new Intent(this, MyService.class));
        String filePath = getIntent().getStringExtra("image_path_after_croped");
        // Uploads only when the user is logged in and the extra is present; a missing extra gives
        // null, which TextUtils.isEmpty also treats as empty.
        if (accountManager.isLoggedIn()) {
            if (!TextUtils.isEmpty(filePath)) {
                uploadHeadImg(new File(filePath));
            }
        }
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Fills the views from the cached user before the subscription starts, so a null user
        // shows the default avatar and an empty nickname.
        showUserInfo(accountManager.getUser());
        // The crop screen posts the cropped file's path as event 39175.
        addSubscription(RxBus.getInstance().toObservable(ValueEvent.class).subscribe(new Action1<ValueEvent>() {
            @Override
            public void call(ValueEvent event) {
                // Other ValueEvents on the bus are ignored. The event data is cast to String, so
                // the publisher must post the path as a String.
                if (event.matchesEvent(39175) && accountManager.isLoggedIn()) {
                    uploadHeadImg(new File((String) event.getData()));
                }
            }
        }));
    }

    /**
     * A null user or an empty head image URL shows a drawable resource URI through the same loader
     * and options; otherwise the remote URL is loaded. A null user also clears the nickname.
     */
    protected void showUserInfo(User user) {
        if (user != null) {
            nicknameText.setText(user.getNickName());
            if (TextUtils.isEmpty(user.getHeadImgUrl())) {
                imageLoader.displayImage(
                        "drawable://2130838085", headerImage, displayOptions);
            } else {
                imageLoader.displayImage(user.getHeadImgUrl(), headerImage, displayOptions);
            }
        } else {
            imageLoader.displayImage(
                    "drawable://2130838085", headerImage, displayOptions);
            nicknameText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                MobclickAgent.onEvent(this, "060608");
                break;
            // Opens the camera or gallery chooser; the avatar flow continues from the popup's
            // listeners.
            case R.id.person_info_modify_header:
                showSelectImagePopup();
                MobclickAgent.onEvent(this, "060601");
                break;
            case R.id.layout_person_info_nickname:
                // The current nickname is passed to the editor, and request code 4 brings the new
                // one back to onActivityResult.
                String oldNickName = nicknameText.getText().toString();
                Intent nicknameIntent = new Intent(this, ModifyNickNameActivity.class);
                nicknameIntent.putExtra("nickname", oldNickName);
                startActivityForResult(nicknameIntent, 4);
                MobclickAgent.onEvent(this, "060605");
                break;
            case R.id.layout_person_info_bindmobile:
                Intent bindMobileIntent = new Intent(this, BindMobileActivity.class);
                // Starts the bind screen with an empty bind_mobile extra and expects no result.
                bindMobileIntent.putExtra("bind_mobile", "");
                startActivity(bindMobileIntent);
                break;
            case R.id.person_info_changepwd:
                Intent modifyPwdIntent = new Intent(this, ModifyPasswordActivity.class);
                modifyPwdIntent.putExtra("operate_type", 1);
                startActivity(modifyPwdIntent);
                MobclickAgent.onEvent(this, "060606");
                break;
            case R.id.exit_login_btn:
                MobclickAgent.onEvent(this, "060607");
                // logout finishes this screen itself once the local or remote logout succeeds.
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * Runs the camera or gallery launcher at once when the permission is already granted.
     * Otherwise it asks for the permission with request code 1 and leaves the launch to
     * onRequestPermissionsResult. A granted permission other than CAMERA or READ_EXTERNAL_STORAGE
     * does nothing.
     */
    private void handlePermission(String permission) {

        if (PermissionChecker.checkSelfPermission(this, permission) == PermissionChecker.PERMISSION_GRANTED) {

            //权限被允许
            if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openGallery();
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                openCamera();
            }

        } else {
            ActivityCompat.requestPermissions(
                    this, new String[]{permission},
                    1
            );
        }

    }

    /**
     * requestPermissions 权限请求后的回调
     *
     * @param requestCode  我们自己传入的用于区分不同的权限的请求码
     * @param permissions  请求权限，包含权限名称的字符串数组，比如：Manifest.permission.WRITE_EXTERNAL_STORAGE
     * @param grantResults 请求结果，包含权限请求结果的整形数组，比如：PackageManager.PERMISSION_GRANTED
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is examined, which matches handlePermission asking for one
        // permission at a time. An empty grantResults, which Android returns when the request is
        // interrupted, does nothing.
        if (1 == requestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //是否有权限
                if (permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    openGallery();
                } else if (permissions[0].equals(Manifest.permission.CAMERA)) {
                    openCamera();
                }
            } else {
                showToast("您没有授权,无法使用此功能!");
            }
        }
    }

    /**
     * Stores the capture file path in cameraImagePath and passes the camera app a file URI for the
     * same temp name through EXTRA_OUTPUT; the result returns under request code 1. Any exception
     * is only printed, so no camera starts, though MyService may already be running.
     */
    private void openCamera() {
        try {
            startService(new Intent(this, MyService.class));
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra("orientation", 0);
            cameraImagePath = TempFileHelper.getTempFile(this, "temp_head_camera.jpg").getAbsolutePath();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(TempFileHelper.getTempFile(this, "temp_head_camera.jpg")));
            startActivityForResult(cameraIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the in-app GalleryActivity with the APP.ACTION_PICK action and a null selection list.
     * The chosen path comes back under request code 2 in the DATA_GALLERY_PICK extra.
     */
    private void openGallery() {
        startService(new Intent(this, MyService.class));
        Intent localIntent = new Intent(this, GalleryActivity.class);
        localIntent.setAction("APP.ACTION_PICK");
        localIntent.putStringArrayListExtra("select", null);
        startActivityForResult(localIntent, 2);
    }

    /**
     * POSTs the user id, the token and the image File as the headImg parameter; ApiRequest decides
     * how the File is sent. A success code shows the server message, redisplays the avatar,
     * removes a disk cache entry and stores the user parsed from the reply. Any other code only
     * shows the message, and a transport failure shows a generic upload-failed toast.
     */
    private void uploadHeadImg(final File headImg) {
        String url = ApiUrls.buildApiUrl("/CasManager/index/uploadHeadImg");

        ApiRequest request = ApiRequest.build(this, TAG);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", accountManager.getUserId());
        parameters.put("token", accountManager.getToken());
        parameters.put("headImg", headImg); // 图片file

        request.setParams(parameters);
        request.setResultClass(ApiResultForAccount.class);
        request.setUrl(url);
        request.setMethod("POST");
        request.execute(new HttpCallback<ApiResultForAccount>() {
            @Override
            public void onSuccess(ApiResultForAccount response) {
                if (response.getCode() == ApiResultForAccount.SUCCESS_CODE) {
                    showToast(response.getMsg());
                    File picPng = new File(new StringBuilder()
                            .append(headImg.getAbsolutePath())
                            .append(".png").toString());
                    imageLoader.displayImage("file:///" + picPng.getAbsolutePath(),
                            headerImage, displayOptions);

                    // The cache entry removed is keyed by the upload file's plain absolute path.
                    imageLoader.getDiskCache().remove(headImg.getAbsolutePath());

                    // The reply's raw source is formatted as JSON, its DATA object is extracted
                    // and mapped to a User by annotations, and that User replaces the one
                    // AccountManager holds.
                    accountManager.updateUser(JsonUtils.parserToObjectByAnnotation(User.class, JsonUtils.getJSONObject(
                            JsonUtils.formatJSONObject(response.getSource()), ApiResultForAccount.DATA)));

                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception error) {
                showToast("上传失败");
            }
        });
    }


    /**
     * There are three outcomes. When the user is not logged in, or tgt or token is empty, the
     * local session is cleared and the screen finishes at once. Otherwise the server logout runs
     * first, and any server reply clears the local session and finishes. A transport failure only
     * shows a toast and leaves the user logged in.
     */
    private void logout() {
        if (!accountManager.isLoggedIn()) {
            accountManager.logout(true);
            finish();
            return;
        }
        String tgt = accountManager.getTgt();
        String token = accountManager.getToken();

        if (TextUtils.isEmpty(tgt) || TextUtils.isEmpty(token)) {
            accountManager.logout(true);
            finish();
            Logger.log(TAG, "tgt|token ==null," +
                    "not remoteLogout,native logout");
        } else {
            String url = ApiUrls.buildApiUrl("/CasManager/index/logout");
            ApiRequest request = ApiRequest.build(this, TAG);
            HashMap<String, Object> params = new HashMap<>();
            params.put("tgt", tgt);
            params.put("token", token);
            request.setParams(params);
            request.setResultClass(ApiResultForAccount.class);
            request.setUrl(url);
            request.setMethod("POST");
            request.execute(new HttpCallback<ApiResultForAccount>() {
                @Override
                public void onSuccess(ApiResultForAccount response) {
                    accountManager.logout(true);
                    finish();
                }

                @Override
                public void onFailure(Exception error) {
                    showToast("退出登陆遇到了问题");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MyService is stopped on every result, whichever request it answers.
        stopService(new Intent(this, MyService.class));

        // 调用相机拍照返回
        if (1 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The photo is read from cameraImagePath rather than from data, because the
                // capture intent set EXTRA_OUTPUT.
                cropImage(cameraImagePath);
            }
        }
        // 调用相册返回
        else if (2 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {

                Logger.log(TAG, "data=" + data.hasExtra("DATA_GALLERY_PICK"));
                if (data.hasExtra("DATA_GALLERY_PICK")) {
                    String photo_path = data.getStringExtra("DATA_GALLERY_PICK").replace("file://", "");
                    cropImage(photo_path);
                } else {
                    Logger.log(TAG, "data no image");
                }
            }
        }

        // 上传裁切后的图片
        else if (3 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Request code 3 uploads the file found at cameraImagePath.
                File headerUploadFile = new File(cameraImagePath);
                uploadHeadImg(headerUploadFile);
            }
        }

        //更改昵称
        else if (4 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The editor returns the new name in the nickname extra; only the label is updated
                // here.
                String nickname = data.getStringExtra("nickname");
                nicknameText.setText(nickname);
            }
        }


    }


    /**
     * Inflates a fresh chooser on each call and shows it full-screen and focusable over
     * rootLayout. The camera and gallery options go through handlePermission and do not dismiss
     * the popup in code; only cancel does.
     */
    private void showSelectImagePopup() {
        RelativeLayout v = (RelativeLayout) LayoutInflater
                .from(this)
                .inflate(R.layout.pop_select_image_view, null);
        TextView cameraTV = (TextView) v.findViewById(R.id.iv_camera);
        TextView galleryTV = (TextView) v.findViewById(R.id.iv_from_gallery);
        TextView cancelTV = (TextView) v.findViewById(R.id.iv_cancel);
        selectImagePopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        selectImagePopup.setAnimationStyle(R.style.select_image_popwin_anim_style);
        cameraTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 拍照
                handlePermission(Manifest.permission.CAMERA);
            }
        });
        galleryTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 相册
                handlePermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
        cancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectImagePopup.isShowing()) selectImagePopup.dismiss();
            }
        });

        // An empty ColorDrawable gives the focusable popup a background, which older PopupWindow
        // versions need before an outside touch or the back key dismisses it.
        ColorDrawable dw = new ColorDrawable();
        selectImagePopup.setBackgroundDrawable(dw);
        selectImagePopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * An empty path shows a toast. A path to a missing file is dropped without a message.
     * Otherwise the crop screen is started, and its result arrives as event 39175.
     */
    private void cropImage(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File photoFile = new File(filePath);
            if (photoFile != null && photoFile.exists()) {
                // 裁切界面
                Intent intent = new Intent(this, ImageCropperActivity.class);
                intent.putExtra("crop_image_path", filePath);
                // Started with plain startActivity, so no onActivityResult call follows for the
                // crop.
                startActivity(intent);
            }
        } else {
            ToastUtils.showToast(this, "获取图片失败");
        }
    }



}

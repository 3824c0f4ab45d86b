/*
 * Lets the user pick one or several local JPEG or PNG images and hands their file paths back to
 * the caller. initEventData reads SelectParams from the intent, builds the grid and both adapters,
 * then starts a loader that queries the media store. processCursor fills the shared images and
 * photos lists, grouping images by parent folder and putting an all-images entry first. Picking a
 * folder in the popup either re-runs the query or swaps that folder's list into the grid.
 * Single-select returns result_single with code 39172 as soon as an image is tapped; multi-select
 * gathers paths in selectedPaths and returns them as result_multi with code 39174 from the commit
 * button.
 */
package com.raltarel.mine.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.alrevel.common.core.base.BaseActivity;
import com.alrevel.common.core.widget.recycler.decoration.GridItemDecoration;
import com.alrevel.common.image.selector.adapter.PhotoFolderAdapter;
import com.alrevel.common.image.selector.adapter.PhotoGridAdapter;
import com.alrevel.common.image.selector.vo.ImageVo;
import com.alrevel.common.image.selector.vo.PhotoVo;
import com.alrevel.common.image.selector.vo.SelectParams;
import com.alrevel.common.utils.DateFormatter;
import com.alrevel.common.utils.DensityUtils;
import com.alrevel.common.utils.Logger;
import com.teldetra.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 本地相册控制器
 */
@NBSInstrumented
public class ImageSelectorActivity extends BaseActivity {

    private static final String TAG = ImageSelectorActivity.class.getSimpleName();

    @BindView(com.alrevel.common.R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.float_date_bar)
    TextView mDateBar;
    @BindView(R.id.overlay_bg)
    ImageView mOverlayView;
    @BindView(R.id.footer)
    View mPopupAnchorView;
    @BindView(R.id.photo_name)
    Button mPhotoName;
    @BindView(R.id.preview_btn)
    Button mPreviewBtn;
    @BindView(R.id.btn_commit)
    Button mCommitBtn;
    /**
     * Loader ids passed to the loader manager and checked in onCreateLoader to pick which query to
     * build.
     */
    private static final int LOADER_ALL_IMAGES = 0;
    private static final int LOADER_ALBUM_IMAGES = 1;
    private ListPopupWindow popupWindow;
    /**
     * Folder entries shown in the popup; after a non-empty load, index 0 is the all-images entry.
     */
    private List<PhotoVo> photos = Lists.newArrayList();
    /**
     * Every image from the last all-images query, newest first; the all-images folder entry holds
     * this same list object.
     */
    private List<ImageVo> images = Lists.newArrayList();
    /**
     * Rebuilt from scratch whenever the selection changes to one or more images; not cleared when
     * it drops to zero, when the commit button is disabled instead.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();//已选中的图片路径
    private GridLayoutManager layoutManager;
    private PhotoFolderAdapter photoAdapter;
    private PhotoGridAdapter imageAdapter;
    private SelectParams selectParams;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_image_selector;
    }

    @Override
    protected void initEventData(Bundle state) {
        // The select_params extra must be present, since selectParams is dereferenced right below
        // without a null check.
        selectParams = (SelectParams) getIntent().getSerializableExtra("select_params");
        state.putSerializable("select_params", selectParams);

        if (selectParams.isMultiSelect()) {
            mCommitBtn.setVisibility(View.VISIBLE);
        } else
            mCommitBtn.setVisibility(View.GONE);

        // The grid column count comes from the caller's SelectParams.
        layoutManager = new GridLayoutManager(this, selectParams.getColCount());
        mRecyclerView.setLayoutManager(layoutManager);// 列数
        mRecyclerView.addItemDecoration(new GridItemDecoration(this));
        mPreviewBtn.setEnabled(false);

        // 初始化adapter
        photoAdapter = new PhotoFolderAdapter(this, R.layout.list_item_photo, photos);
        imageAdapter = new PhotoGridAdapter(this, R.layout.list_item_image, images, selectParams);
        imageAdapter.setItemListener(new PhotoGridAdapter.ImageSelectListener() {
            @Override
            public void onImageClick(ImageVo image) {
                Logger.e(TAG, "[单选：" + image.getPath() + "]");
                Intent intent = new Intent();
                intent.putExtra("result_single", image.getPath());
                setResult(39172, intent);
                finish();
            }

            @Override
            public void onSelectionChanged(List<ImageVo> selected) {
                Logger.e(TAG, "[多选：" + selected.size() + "]");
                if (selected.size() > 0) {
                    mPreviewBtn.setEnabled(true);
                    mPreviewBtn.setText("预览(" + selected.size() + ")");
                } else {
                    mPreviewBtn.setEnabled(false);
                    mPreviewBtn.setText("预览");
                }
                if (selected.size() > 0) {
                    mCommitBtn.setText("完成(" + selected.size() + "/" + selectParams.getMaxCount() + ")");
                    mCommitBtn.setEnabled(true);
                    selectedPaths.clear();
                    for (ImageVo imageVo : selected) {
                        selectedPaths.add(imageVo.getPath());
                    }
                } else {
                    mCommitBtn.setText("完成");
                    mCommitBtn.setEnabled(false);
                }
            }
        });
        mRecyclerView.setAdapter(imageAdapter);

        // 显示图片列表<->文件夹列表 切换
        mPhotoName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built lazily on the first tap and reused afterwards; each tap then
                // toggles it.
                if (popupWindow == null) {
                    initPopupWindow();
                    mOverlayView.setVisibility(View.VISIBLE);
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.show();
                    mOverlayView.setVisibility(View.VISIBLE);
                    // 高亮显示当前选中相册，设置选中位置为高亮
                    int index = photoAdapter.getSelectedPosition();
                    // The list is scrolled so the row above the current folder is on top, e.g.
                    // selected position 3 gives 2, while positions 0 and 1 both give 0.
                    index = index == 0 ? index : index - 1;

                    ListView listView = popupWindow.getListView();
                    if (listView != null) {
                        listView.setSelection(index);
                    }
                }
            }
        });
        // 日期滚动条
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The date bar is shown only while dragging, filled once from the first visible
                // item when the drag starts, and hidden again when scrolling goes idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mDateBar.setVisibility(View.GONE);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mDateBar.setVisibility(View.VISIBLE);
                        int first = layoutManager.findFirstVisibleItemPosition();
                        Logger.e(TAG, "first visible mPosition: " + first);
                        updateDateBar(imageAdapter.getData(), first);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // 加载图片
        getSupportLoaderManager().initLoader(LOADER_ALL_IMAGES, null, loaderCallbacks);
    }

    /**
     * Back always closes with no result; commit returns paths only when at least one is selected,
     * otherwise the click does nothing.
     */
    @OnClick({R.id.btn_back, R.id.btn_commit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_commit: {
                // 返回多选图片
                if (!selectedPaths.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("result_multi", selectedPaths);
                    setResult(39174, intent);
                    finish();
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Builds the modal folder list anchored to the footer; its height is 5/8 of the screen, e.g. a
     * 1920 px screen gives 1200 px. The overlay shown behind it is hidden again by the dismiss
     * listener.
     */
    private void initPopupWindow() {
        popupWindow = new ListPopupWindow(this);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.RED));
        popupWindow.setAdapter(photoAdapter);
        popupWindow.setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(DensityUtils.getScreenHeight(this) * 5 / 8);
        popupWindow.setAnchorView(mPopupAnchorView);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 选择图片集没变，直接返回
                if (position == photoAdapter.getSelectedPosition()) {
                    popupWindow.dismiss();
                    return;
                }
                // The new position is stored before the posted work runs, so the next highlight
                // and the same-folder check see it.
                photoAdapter.setSelectedPosition(position);
                // The dismiss, scroll and data swap run in a later pass of the main message loop,
                // after this click callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                        mRecyclerView.smoothScrollToPosition(0);

                        // Position 0 re-runs the full query, rebuilding images and photos; any
                        // other position reuses that folder's in-memory list and carries over the
                        // adapter's current selection.
                        if (position == 0) {
                            mPhotoName.setText("所有图片");
                            getSupportLoaderManager().restartLoader(LOADER_ALL_IMAGES, null, loaderCallbacks);
                        } else {
                            PhotoVo photoDir = (PhotoVo) parent.getAdapter().getItem(position);
                            if (null != photoDir) {
                                mPhotoName.setText(photoDir.name);
                                imageAdapter.setData(photoDir.images, imageAdapter.getSelectedImages());
                            }
                        }
                    }
                });

            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mOverlayView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Sets the floating label for the image at index first; a null or empty list leaves the label
     * unchanged.
     */
    private void updateDateBar(List<ImageVo> images, int first) {
        if (null == images || images.isEmpty()) {
            return;
        }

        ImageVo image = images.get(first);
        if (null != image) {
            try {
                String date = DateFormatter.getInstance().format("yyyy/MM/dd", image.getTime());
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE);
                String now = sdf.format(new Date());
                // 本周一
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                String monday = sdf.format(cal.getTime());
                // 本周日
                cal.add(Calendar.WEEK_OF_YEAR, 1);
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                String sunday = sdf.format(cal.getTime());

                //形如 yyyy/MM/dd
                String prefix = date.substring(0, 7);//yyyy/MM
                if (now.startsWith(prefix)) {//当前月份
                    if (date.compareTo(monday) >= 0 && date.compareTo(sunday) <= 0) {//日期按升序
                        prefix = "本周";
                    } else {
                        prefix = "本月";
                    }
                }

                if (!TextUtils.isEmpty(prefix)) {
                    mDateBar.setText(prefix);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor>() {

        // Index 1 is the file path, 2 the display name, and 3 the date added, which both queries
        // sort on.
        private final String[] columns = {
                MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DATE_ADDED,
        };

        @Override
        public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle agrs) {
            CursorLoader cursorLoader = null;
            // Only JPEG and PNG rows are matched, newest first.
            if (id == LOADER_ALL_IMAGES) {
                Logger.e(TAG, "--查询图片->所有--");
                cursorLoader = new CursorLoader(ImageSelectorActivity.this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, "mime_type='image/jpeg' or mime_type='image/png'", null, columns[3] + " DESC");
            }
            // Matches rows whose path contains the "path" string from the args bundle, so this id
            // needs a non-null bundle. Any id other than the two constants yields a null loader.
            if (id == LOADER_ALBUM_IMAGES) {//自定义文件夹
                Logger.e(TAG, "--查询图片->部分--");
                cursorLoader = new CursorLoader(ImageSelectorActivity.this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, columns[1] + " like ?", new String[]{"%" + agrs.getString("path") + "%"}, columns[3] + " DESC");
            }

            return cursorLoader;
        }


        @Override
        public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
            processCursor(loader, data);
        }

        @Override
        public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
        }

        // Turns the cursor rows into ImageVo objects and folder groups, then pushes both lists
        // into the adapters.
        public void processCursor(android.support.v4.content.Loader<Cursor> loader, Cursor cursor) {
            //加载全部图片需要面相文件夹进行分组
            if (cursor == null) {
                return;
            }

            // An empty result returns early, so the lists and adapters keep their previous
            // contents.
            if (cursor.getCount() > 0) {
                //本地图片集，先清空
                images.clear();
                photos.clear();
                while (cursor.moveToNext()) {
                    //图像路径
                    String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(columns[1]));
                    String imageName = cursor.getString(cursor.getColumnIndexOrThrow(columns[2]));
                    //插入时间
                    long imageAddTime = cursor.getLong(cursor.getColumnIndexOrThrow(columns[3]));
                    ImageVo image = new ImageVo(imagePath, imageName, imageAddTime, 1);
                    images.add(image);
                    // 按相册或文件夹分组
                    File file = new File(imagePath);
                    // Images whose file is missing on disk stay in images but join no folder.
                    if (file.exists()) {
                        File parentFile = file.getParentFile();
                        PhotoVo photoDir = new PhotoVo();
                        photoDir.name = parentFile.getName();//相册名:文件夹名称
                        photoDir.path = parentFile.getAbsolutePath();//相册路径：文件夹路径名
                        photoDir.cover = image;

                        // contains and indexOf match folders through PhotoVo's equals; a new
                        // folder starts with this image as its cover, which is the newest image in
                        // it because rows arrive in descending date order.
                        if (!photos.contains(photoDir)) {// 初次扫描图片
                            List<ImageVo> imageList = new ArrayList<>();
                            imageList.add(image);
                            photoDir.images = imageList;
                            photos.add(photoDir);// 更新相册集
                        } else {// 图片加入所属相册
                            photos.get(photos.indexOf(photoDir)).images.add(image);
                        }
                    }
                }
                // 新建一个全部图片相册
                if (!images.isEmpty()) {
                    PhotoVo photoVo = new PhotoVo();
                    photoVo.cover = images.get(0);
                    photoVo.name = "所有图片";
                    photoVo.path = "/";
                    photoVo.images = images;//此时已扫描到所有的图片
                    photos.add(0, photoVo);// 加入首位
                }
                // Only below API 14 is the cursor closed here.
                if (android.os.Build.VERSION.SDK_INT < 14) {
                    if (!cursor.isClosed())
                        cursor.close();
                }
                // Both adapters get the rebuilt lists; the grid keeps whatever images were already
                // selected.
                imageAdapter.setData(images, imageAdapter.getSelectedImages());
                photoAdapter.setFolders(photos);
            }
        }
    };

    /**
     * Returns the image path only in single-select mode; in multi-select mode it only logs.
     */
    public void onSingleImageSelected(ImageVo image) {
        Logger.e(TAG, "[单选：" + image.getPath() + "]");
        if (!selectParams.isMultiSelect()) {//单选
            Intent intent = new Intent();
            intent.putExtra("result_single", image.getPath());
            setResult(39172, intent);
            finish();
        }

    }


    /**
     * Updates the commit button and selectedPaths the same way as onSelectionChanged, but uses the
     * max passed in and leaves the preview button alone; it does nothing in single-select mode.
     */
    public void onMultiImageSelected(List<ImageVo> selected, int max) {
        Logger.e(TAG, "[多选：" + selected.size() + "]");
        //单选直接返回,不在选中列表添加图片
        if (selectParams.isMultiSelect()) {
            int selectCount = selected.size();
            if (selectCount > 0) {
                mCommitBtn.setText("完成(" + selectCount + "/" + max + ")");
                mCommitBtn.setEnabled(true);
                selectedPaths.clear();
                for (ImageVo imageVo : selected) {
                    selectedPaths.add(imageVo.getPath());
                }
            } else {
                mCommitBtn.setText("完成");
                mCommitBtn.setEnabled(false);
            }
        }
    }

    /**
     * The loading, error and toast hooks required by the base class do nothing on this screen.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int res, String msg) {

    }

    @Override
    public void showToast(String msg) {

    }
}

/*
 * Lets the user upload the front and back photos of an ID card for real-name verification or, when
 * verification has already passed, shows the name and card number that the presenter fetches.
 * Tapping a photo slot records which slot it is in frontSelected. On Android M and later it then
 * checks camera and storage permissions. It then opens a popup to pick the camera (request 2) or
 * the album (request 3). onActivityResult loads the returned picture, shows it in that slot,
 * stores the path from BitmapUtil.saveBitmapToSDcard and lets updateSubmitState enable submit once
 * both paths are set. Submitting passes both paths to the presenter, whose success or error
 * callback ends the loading state.
 */
package com.easemob.redpacketui.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.redpacketsdk.contract.VerifyIDContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.VerifyIDPresenter;
import com.easemob.redpacketsdk.utils.FileUtil;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.base.BaseFragment;
import com.easemob.redpacketui.utils.BitmapUtil;
import com.easemob.redpacketui.utils.ClickUtils;
import com.easemob.redpacketui.widget.ChoosePicturePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IdVerifyFragment extends BaseFragment implements View.OnClickListener, VerifyIDContract.View, HintMessageDialog.HintMessageDialogListener {

    /**
     * Argument keys are written by newInstance and read in initViews; the two STATE_ keys below
     * carry the camera round trip through onSaveInstanceState.
     */
    private static final String ARGS_VERIFY_STATE = "args_verify_state";
    private static final String ARGS_VERIFY_FAIL_MESSAGE = "args_verify_fail_message";
    private static final String STATE_CAPTURED_PATH = "state_captured_path";
    private static final String STATE_FRONT_SELECTED = "state_front_selected";

    /**
     * 1: 实名认证通过
     * 2: 实名认证未通过
     */
    private int verifyState;

    /**
     * 实名认证失败信息
     */
    private String verifyFailMessage = "";

    /**
     * 实名认证资料是否提交成功
     */
    public boolean verifyPassed = false;

    /**
     * These views are looked up only when verifyState is not 1; in the passed layout they stay
     * null.
     */
    private ImageView frontPictureView;
    private ImageView behindPictureView;
    private Button submitButton;
    private TextView uploadStateText;
    /**
     * Created on the first showPickerPopup call and reused for every later tap on either slot.
     */
    private ChoosePicturePopupWindow pickerPopup;

    /**
     * 选择的图片标识
     */
    private boolean frontSelected = true;

    /**
     * 相机保存的位置
     */
    private String capturedImagePath = "";

    /**
     * Paths returned by BitmapUtil.saveBitmapToSDcard for the chosen pictures; submit is enabled
     * only when both are non-empty, and both go to VerifyID.
     */
    private String frontImagePath = "";
    private String behindImagePath = "";

    /**
     * State and message travel in the arguments Bundle, so a recreated fragment reads the same
     * values in initViews.
     */
    public static IdVerifyFragment newInstance(int verifyState, String message) {
        IdVerifyFragment fragment = new IdVerifyFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_VERIFY_STATE, verifyState);
        args.putString(ARGS_VERIFY_FAIL_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    /**
     * Changes the alpha of the whole activity window: 0.2 while the picker popup is shown,
     * restored to 1.0 by the popup's dismiss listener.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = alpha;
        getActivity().getWindow().setAttributes(attributes);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The camera may outlive this process: its file and the slot it is for come back here.
        if (savedInstanceState != null) {
            capturedImagePath = savedInstanceState.getString(STATE_CAPTURED_PATH);
            frontSelected = savedInstanceState.getBoolean(STATE_FRONT_SELECTED);
        }
        // Arguments are read after saved state; they set different fields, so the order does not
        // matter.
        if(getArguments() != null) {
            verifyState = getArguments().getInt(ARGS_VERIFY_STATE);
            verifyFailMessage = getArguments().getString(ARGS_VERIFY_FAIL_MESSAGE);
        }

        // getInt returns 0 for a missing key, so a state of 0, like 2, shows the upload layout;
        // only 1 shows the passed layout.
        if(verifyState != 1) {//未通过认证的状态共用一个布局
            view.findViewById(R.id.layout_no_verify).setVisibility(View.VISIBLE);
            frontPictureView = view.findViewById(R.id.iv_vi_front_picture);
            behindPictureView = view.findViewById(R.id.iv_vi_behind_picture);
            submitButton = view.findViewById(R.id.btn_submit_review);
            uploadStateText = view.findViewById(R.id.tv_vi_upload_state);
            // Stays disabled until updateSubmitState sees both a front and a back path.
            submitButton.setEnabled(false);
            submitButton.setOnClickListener(this);
            frontPictureView.setOnClickListener(this);
            behindPictureView.setOnClickListener(this);

            if(verifyState == 2) {//如果失败，显示失败信息
                uploadStateText.setText(verifyFailMessage);
            }
        } else {
            // The card info arrives later through showIDCardInfo, or through onIDCardInfoError,
            // which shows the message as a tip.
            view.findViewById(R.id.layout_no_verify).setVisibility(View.GONE);
            view.findViewById(R.id.layout_pass_verify).setVisibility(View.VISIBLE);
            ((VerifyIDContract.Presenter) presenter).getIDCardInfo();//获取实名认证身份证信息
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_verify_dentity;
    }

    @Override
    public IBasePresenter createPresenter() {
        return createVerifyIDPresenter();
    }

    /**
     * createPresenter delegates here, so overriding this method changes the presenter the fragment
     * uses.
     */
    public VerifyIDContract.Presenter<VerifyIDContract.View> createVerifyIDPresenter() {
        return new VerifyIDPresenter();
    }

    @Override
    public void onCancel() {
        // Called from the HintMessageDialog shown after a successful upload; it leaves the screen
        // through the activity's back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the camera file path and target slot so a result that arrives after recreation
        // still lands in the right slot.
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CAPTURED_PATH, capturedImagePath);
        outState.putBoolean(STATE_FRONT_SELECTED, frontSelected);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 comes from openCamera. The camera writes to the output URI, so the picture
        // is read from capturedImagePath and data is not used.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // A null bitmap means the file could not be loaded; a tip is shown and neither slot
            // nor path changes.
            Bitmap imgBitmap = BitmapUtil.loadImage(capturedImagePath);
            if (imgBitmap == null) {
                showTip(context.getString(R.string.error_not_find_picture));
                return;
            }
            // frontSelected was set in onClick before the popup opened, or restored from saved
            // state.
            if (frontSelected) {
                frontPictureView.setImageBitmap(imgBitmap);
                frontImagePath = BitmapUtil.saveBitmapToSDcard(context, imgBitmap);
                updateSubmitState();

            } else {
                behindPictureView.setImageBitmap(BitmapUtil.loadImage(capturedImagePath));
                behindImagePath = BitmapUtil.saveBitmapToSDcard(context, imgBitmap);
                updateSubmitState();
            }
        }

        // Request 3 comes from openAlbum; the picked image arrives as a URI in data.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String imgPath;
                Bitmap imgBitmap;
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    // Asks only for the DATA column, which holds the file path of the image.
                    Cursor imgCursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (imgCursor == null) {
                        showTip(context.getString(R.string.error_not_find_picture));
                        return;
                    }
                    // An empty cursor or one without the column gives no path, and so no picture.
                    int pathColumn = imgCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    imgPath = imgCursor.moveToFirst() && pathColumn != -1 ? imgCursor.getString(pathColumn) : null;
                    // The cursor is closed before the bitmap is loaded, on both the found and the
                    // not-found path.
                    imgCursor.close();
                    imgBitmap = BitmapUtil.loadImage(imgPath);
                    if (imgBitmap == null) {
                        showTip(context.getString(R.string.error_not_find_picture));
                        return;
                    }

                    if (frontSelected) {
                        frontPictureView.setImageBitmap(imgBitmap);
                        frontImagePath = BitmapUtil.saveBitmapToSDcard(context, imgBitmap);
                        updateSubmitState();

                    } else {
                        behindPictureView.setImageBitmap(imgBitmap);
                        behindImagePath = BitmapUtil.saveBitmapToSDcard(context, imgBitmap);
                        updateSubmitState();
                    }
                } else {
                    // For a URI without an authority, the path part is treated as a file path on
                    // the device.
                    imgPath = uri.getPath();
                    imgBitmap = BitmapUtil.loadImage(imgPath);

                    if (imgBitmap == null) {
                        showTip(context.getString(R.string.error_not_find_picture));
                        return;
                    }
                    if (frontSelected) {
                        frontPictureView.setImageBitmap(imgBitmap);
                        frontImagePath = BitmapUtil.saveBitmapToSDcard(context, imgBitmap);
                        updateSubmitState();

                    } else {
                        behindPictureView.setImageBitmap(imgBitmap);
                        behindImagePath = BitmapUtil.saveBitmapToSDcard(context, imgBitmap);
                        updateSubmitState();
                    }
                }
            }
        }


    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickUtils counts as too fast after the last one are ignored, so double taps
        // do not submit twice or open two pickers.
        if (!ClickUtils.isFastClick()) {
            int id = view.getId();
            if (id == R.id.btn_submit_review) {
                ((VerifyIDContract.Presenter) presenter).VerifyID(frontImagePath, behindImagePath);
                // Loading stays up until onVerifyIDSuccess or onVerifyIDError hides it.
                showLoading();
            }
            if (id == R.id.iv_vi_front_picture) {
                // The slot is recorded before the permission check, because the picture arrives in
                // a later callback that reads this flag.
                frontSelected = true;
                this.checkPermissions(frontPictureView);
            }
            if (id == R.id.iv_vi_behind_picture) {
                frontSelected = false;
                this.checkPermissions(behindPictureView);
            }
        }
    }

    @Override
    public void onIDCardInfoError(String errorCode, String errorMsg) {
        showTip(errorMsg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request 1 comes from checkPermissions; every result must be granted, and an empty
        // grantResults array leaves isOk true because the loop does not run.
        if (requestCode == 1) {
            boolean isOk = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isOk = false;
                    break;
                }
            }
            if (isOk) {
                this.showPickerPopup(frontPictureView);//直接到选择图片界面
            } else {
                // Added through the child fragment manager; commitAllowingStateLoss lets the
                // commit go through even after the state has been saved.
                HintMessageDialog hintMessageDialog = HintMessageDialog.newInstance(getString(R.string.str_allow_permissions), 100);
                if (getActivity() != null) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(hintMessageDialog, "tag_hint");
                    transaction.commitAllowingStateLoss();
                }
            }
        } else {
            // Other request codes go to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * 实名认证失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误消息
     */
    @Override
    public void onVerifyIDError(String errorCode, String errorMsg) {
        // Clears the passed flag; the photos and submit button stay as they were, so the user can
        // submit again.
        verifyPassed = false;
        hideLoading();
        showTip(errorMsg);
    }

    /**
     * 实名认证上传后等待审核
     *
     * @param message 信息
     */
    @Override
    public void onVerifyIDSuccess(String message) {
        // After success, the slots and submit button are locked and the button shows the
        // review-in-progress text.
        verifyPassed = true;
        hideLoading();
        submitButton.setEnabled(false);
        frontPictureView.setClickable(false);
        behindPictureView.setClickable(false);
        submitButton.setText(R.string.msg_review_going);
        HintMessageDialog hintMessageDialog = HintMessageDialog.newInstance(getString(R.string.upload_success_review_going), 102);
        // The listener is this fragment, so cancelling the hint calls onCancel and backs out of
        // the screen.
        hintMessageDialog.setDialogListener(this);
        if (getActivity() != null) {
            hintMessageDialog.show(getActivityFragmentManager(getActivity()), "HintMessageDialog");
        }
    }

    @Override
    public void showIDCardInfo(String realName, String idCardNo) {
        // Fills the text fields of the passed layout with the values the presenter fetched.
        TextView realNameTextView = getView().findViewById(R.id.tv_vi_real_name);
        realNameTextView.setText(realName);
        TextView idCardNoTextView = getView().findViewById(R.id.tv_vi_id_card);
        idCardNoTextView.setText(idCardNo);
    }

    private void checkPermissions(View anchorview) {
        // Runtime permissions exist only from Android M; below it, they are granted at install, so
        // the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            int externalPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Only the missing permissions are requested. For example, if camera is granted and
            // storage is not, the request holds just WRITE_EXTERNAL_STORAGE.
            List<String> permissions = new ArrayList();
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (externalPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() > 0) {
                this.requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
            } else {
                this.showPickerPopup(anchorview);
            }
        } else {
            this.showPickerPopup(anchorview);
        }
    }

    private void showPickerPopup(View anchorview) {
        if (pickerPopup == null) {
            // Every option tap dismisses the popup, and dismissal runs the listener below, which
            // brightens the window again.
            pickerPopup = new ChoosePicturePopupWindow(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.tv_choose_camera) {
                        openCamera();
                    }
                    if (v.getId() == R.id.tv_choose_album) {
                        openAlbum();
                    }
                    pickerPopup.dismiss();
                }
            });

            pickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0F);
                }
            });
        }

        // The window is dimmed first, so it is already dark when the popup appears at the bottom.
        setWindowAlpha(0.2F);
        pickerPopup.showAtLocation(anchorview, Gravity.BOTTOM, 0, 0);
    }


    private void openCamera() {
        try {
            // A null image directory means no storage to save to; a tip is shown and no camera is
            // started.
            File imageDir = FileUtil.getInstance().getImagePath();
            if (imageDir != null) {
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File imageFile = new File(imageDir, FileUtil.getInstance().createImageName());
                // Stored before the camera starts, because onActivityResult reads the picture from
                // this path.
                capturedImagePath = imageFile.getAbsolutePath();
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imageUri = FileProvider.getUriForFile(context, "com.easemob.redpacketui.fileProvider", imageFile);
                } else {
                    imageUri = Uri.fromFile(imageFile);
                }

                intent.putExtra("orientation", 0);
                // The camera saves the full-size picture there instead of returning a thumbnail.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                this.startActivityForResult(intent, 2);
            } else {
                showTip(context.getString(R.string.error_sd_card));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void openAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        this.startActivityForResult(intent, 3);
    }


    private void updateSubmitState() {

        // This only enables submit and hides the state text; nothing here disables it again.
        if (!TextUtils.isEmpty(frontImagePath) && !TextUtils.isEmpty(behindImagePath)) {
            submitButton.setEnabled(true);
            uploadStateText.setVisibility(View.GONE);
        }

    }
}

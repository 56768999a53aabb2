/*
 * Drives the reader's personal center screen: the avatar, nickname, coin balance and VIP badge,
 * plus a list of menu items built from store styles that are fetched from the server. Network
 * replies for the menu, the coin balance and nickname changes all arrive through OnNewDataArrived,
 * which branches on request id and result code. Changing the avatar runs through
 * startActivityForResult and onActivityResult, passing images between cameraFile, cropFile and
 * avatarFile, which showAvatarChooser must set up first. Login and logout callbacks refresh the
 * shared user state, and a static instance is set in onCreate and cleared in onDestroy.
 */
package com.fenneLin.activityComm;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenneLin.activityManager.AppActivityManager;
import com.fenneLin.activityManager.BaseFragment;
import com.fenneLin.application.MyApplication;
import com.fenneLin.baidupcs.FileSynHelper;
import com.fenneLin.bookstore.BookMeta;
import com.fenneLin.bookstore.StoreApi;
import com.fenneLin.bookstore.UserApi;
import com.fenneLin.common.LoginStateHelper;
import com.fenneLin.config.Config;
import com.fenneLin.config.ConstantValues;
import com.fenneLin.dialog.CustomDialog;
import com.fenneLin.dialog.DialogBuilder;
import com.fenneLin.dialog.DialogUtil;
import com.fenneLin.entity.User;
import com.fenneLin.io.StreamUtils;
import com.fenneLin.net.DataListener;
import com.fenneLin.syn.InforSyn;
import com.fenneLin.syn.InforSynHelper;
import com.fenneLin.transfer.TransferManager;
import com.fenneLin.transfer.TransferTask;
import com.fenneLin.user.InfoLoader;
import com.fenneLin.user.MemberManager;
import com.fenneLin.user.TaskManager;
import com.fenneLin.util.Constants;
import com.fenneLin.util.ScreenConfig;
import com.fenneLin.util.SkinManager;
import com.fenneLin.views.AutoNightImageView;
import com.fenneLin.views.AutoNightTextView;
import com.fenneLin.views.AutoSkinButton;
import com.fenneLin.views.BookStoreStyleBaseFragment;
import com.fenneLin.views.CircleImageView;
import com.fenneLin.views.PersonalCenterItem;
import com.fenneLin.views.SkinDrawables;
import com.fenneLin.views.SlidingMenu;
import com.fenneLin.views.ViewSkinHelper;
import com.fenneLin.views.ZoomOverScrollView;
import com.person.reader.R;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself with TransferManager in onCreateView and unregisters in onDestroy, but its
 * transfer callbacks are empty. OnNewDataArrived and onMenuOpened are the listener methods that
 * carry logic.
 */
public class PersonalCenterFragment extends BaseFragment
        implements View.OnClickListener,
        TransferManager.TransferListener, DataListener,
        SlidingMenu.MenuListener, SlidingMenu.PageListener
{
    /**
     * Holds the camera capture, or a copy of a gallery image that still needs cropping. It is
     * removed once a cropped avatar has been decoded.
     */
    private File cameraFile;
    /**
     * Receives the crop output through the "output" extra; a non-empty cropFile in
     * onActivityResult means cropping is done.
     */
    private File cropFile;
    private CircleImageView avatarView;
    private AutoNightTextView nicknameView;
    private AutoNightTextView chargeView;
    private RelativeLayout userIdLayout;
    private ImageView dayNightIcon;
    private ImageView settingIcon;
    private AutoNightImageView backgroundView;

    private ZoomOverScrollView scrollPanel;
    private LinearLayout userInfoPanel;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that window.
     */
    private static PersonalCenterFragment instance = null;
    private File avatarFile;
    /**
     * Static and shared: submitNickname creates it only when none exists, and the first
     * OnNewDataArrived callback of any kind dismisses it and resets it to null.
     */
    private static Dialog loadingDialog;
    /**
     * Set only by showAvatarChooser; onActivityResult acts on an image only when this equals
     * avatarDir.
     */
    private static String currentAvatarPath = null;


    private static final int REQUEST_CODE_CAMERA = 101;
    /**
     * Appended after Constants.rootPath + "/.iBook_tmp123" to form the directory for the three
     * temporary avatar files.
     */
    private final String avatarDir = "/Resource/Avater/";

    /**
     * When set, the next onMenuOpened clears it and requests the account data again.
     */
    public static boolean needRefresh=false;

    /**
     * Decodes the whole file into a Bitmap. It returns null when the file cannot be opened
     * (FileNotFoundException is an IOException) or when BitmapFactory cannot decode it.
     */
    private Bitmap loadBitmap(File target) {
        Bitmap bitmap = null;
        try {
            InputStream in = new FileInputStream(target);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static PersonalCenterFragment getInstance() {
        return instance;
    }

    public PersonalCenterFragment() {
    }

    /**
     * Launches the system crop action with output written to cropFile rather than returned in the
     * Intent ("return-data" false). The result comes back under requestCode, and onActivityResult
     * then reads cropFile.
     */
    private void startCrop(Uri imageUri, int requestCode, View targetView) {

        // For the avatar the size is fixed, so aspect 100:100 and a 100x100 output. For any other
        // view, a measured size of 720x300 would give aspect 720:300 and a 720x300 output.
        int width = targetView == avatarView ? 100 : targetView.getWidth();
        int height = targetView == avatarView ? 100 : targetView.getHeight();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // cropFile must already be set by showAvatarChooser, or Uri.fromFile gets a null file.
        intent.putExtra("output", Uri.fromFile(cropFile));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Only a missing crop handler is caught; the user sees a toast and the avatar stays
        // unchanged.
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "头像修改失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void pickImageFromGallery(View targetView) {
        // On the manufacturer or brand matched here, the picker gets no crop extras.
        // onActivityResult then finds cropFile empty and starts its own crop. Both branches use
        // REQUEST_CODE_GALLERY.
        if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER) ||"Meizu".equalsIgnoreCase(Build.BRAND)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GALLERY);
        }else{
            // Uses the same sizing as startCrop, so a picker that honours these crop extras
            // returns the same output size as the fallback crop.
            int width = targetView == avatarView ? 100 : targetView.getWidth();
            int height = targetView == avatarView ? 100 : targetView.getHeight();
            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.setType("image/*");
            pickIntent.putExtra("crop", "true");
            pickIntent.putExtra("aspectX", width);
            pickIntent.putExtra("aspectY", height);
            pickIntent.putExtra("outputX", width);
            pickIntent.putExtra("outputY", height);
            pickIntent.putExtra("scale", true);
            pickIntent.putExtra("return-data", false);
            // When the picker writes the cropped image to cropFile, onActivityResult finds it
            // non-empty and skips its own crop step.
            pickIntent.putExtra("output", Uri.fromFile(cropFile));
            pickIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            pickIntent.putExtra("noFaceDetection", true);
            startActivityForResult(pickIntent, REQUEST_CODE_GALLERY);
        }

    }

    /**
     * Builds the shared bottom-sheet menu from R.layout.btn_panel. titles must hold at least three
     * entries, for the three button views. One clickListener serves all three buttons and tells
     * them apart by view id. When showresettodefault is true, the third button and its background
     * use the emphasis colours.
     */
    private void showAvatarMenu(final CustomDialog dialog, View.OnClickListener clickListener,Boolean showresettodefault, String... titles) {
        // The height of the activity's content view is passed as the offset for placing the panel
        // at the bottom.
        int screenHeight = getActivity().getWindow().getDecorView().findViewById(android.R.id.content).getHeight();
        dialog.setAnimations(R.anim.translate_in_from_bottom, R.anim.translate_out_to_bottom);
        dialog.setPosition(Gravity.BOTTOM, 0, screenHeight, true);
        dialog.show();
        // ARGB colour: black with alpha 0x66 (102 of 255, about 40%) dims the screen behind the
        // panel.
        dialog.setDimColor(0x66000000);
        dialog.setPanelBackground(SkinDrawables.get(R.drawable.bottomdlg_bg));
        dialog.findViewById(R.id.btngroup_ll)
                .setBackgroundDrawable(SkinDrawables.get(R.drawable.bottomdlg_btn_normal));
        // In the emphasised case the close group gets a plain shape drawable. Its colour is
        // replaced further down through a GradientDrawable cast, which relies on
        // createShapeDrawable returning that type.
        if(showresettodefault){
            dialog.findViewById(R.id.btnclosegroup_ll)
                    .setBackgroundDrawable(SkinManager.createShapeDrawable(0,
                            Config.ReaderSec.iNightmode ? ConstantValues.KBottomDlgBtnNormalBgColorNight : ConstantValues.KBottomDlgBtnNormalBgColor));
        }else{
            dialog.findViewById(R.id.btnclosegroup_ll)
                    .setBackgroundDrawable(SkinDrawables.get(R.drawable.bottomdlg_btn_normal));
        }


        dialog.findViewById(R.id.lineView)
                .setBackgroundDrawable(SkinDrawables.get(R.drawable.bottomdlg_btn_spaceline));
        AutoNightTextView firstButton = (AutoNightTextView) dialog.findViewById(R.id.pers_take_pic_fr_file);
        firstButton.setColors(ConstantValues.KBottomDlgBtnTextColor, ConstantValues.KBottomDlgBtnTextColorNight);
        firstButton.setOnClickListener(clickListener);
        firstButton.setText(titles[0]);
        AutoNightTextView secondButton = (AutoNightTextView) dialog.findViewById(R.id.pers_take_pic_tv);
        secondButton.setColors(ConstantValues.KBottomDlgBtnTextColor, ConstantValues.KBottomDlgBtnTextColorNight);
        secondButton.setOnClickListener(clickListener);
        secondButton.setText(titles[1]);
        AutoNightTextView thirdButton=(AutoNightTextView) dialog.findViewById(R.id.perstodefault_tv);
        thirdButton.setText(titles[2]);
        // The emphasis colours are applied only when showresettodefault is set; the other branch
        // keeps the normal day and night text colours.
        if(showresettodefault){
            thirdButton.setColors(ConstantValues.KBottomDlgBtnTextColorEmp, ConstantValues.KBottomDlgBtnTextColorEmpNight);
            ((GradientDrawable) dialog.findViewById(R.id.btnclosegroup_ll).getBackground()).setColor(ConstantValues.KBottomDlgBtnEmpBgColor);
        }else{
            thirdButton.setColors(ConstantValues.KBottomDlgBtnTextColor, ConstantValues.KBottomDlgBtnTextColorNight);
        }
        thirdButton.setOnClickListener(clickListener);

    }

    /**
     * With empty text it shows a toast and leaves the rename dialog open. Otherwise it closes the
     * dialog, shows one loading dialog and sends the change with this fragment as listener, so the
     * reply lands in OnNewDataArrived.
     */
    private void submitNickname(final CustomDialog dialog, EditText nickname_et) {
        if (!TextUtils.isEmpty(nickname_et.getText())) {
            dialog.dismiss();
            // activity is the BaseFragment field. The null check keeps a second request from
            // stacking a second loading dialog.
            if (loadingDialog == null && !activity.isFinishing())
                loadingDialog = DialogUtil.showLoading(activity, "正在修改昵称...", new Object[0]);
            UserApi.getInstance().changeNickname(this, nickname_et.getText().toString());
        } else {
            Toast.makeText(this.getActivity(), "用户昵称不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds all three temporary file paths from path. For example, avatarDir gives rootPath +
     * "/.iBook_tmp123/Resource/Avater/customlogo.jpg" with the _tmp and _123 variants in the same
     * directory, then offers gallery, camera or the third button.
     */
    private void showAvatarChooser(boolean isAuthUser, String path, String logoPath)
    {
        currentAvatarPath = path;
        avatarFile = new File(Constants.rootPath + "/.iBook_tmp123" + path + "customlogo.jpg");
        // The three files share one parent, so a single mkdirs call covers all of them.
        avatarFile.getParentFile().mkdirs();
        cropFile = new File(Constants.rootPath + "/.iBook_tmp123" + path + "customlogo_tmp.jpg");// 临时裁剪图片
        cameraFile = new File(Constants.rootPath + "/.iBook_tmp123" + path + "customlogo_123.jpg");// 临时拍摄图片
        final CustomDialog dialog = new CustomDialog(getActivity(), R.layout.btn_panel);
        showAvatarMenu(dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.pers_take_pic_fr_file:
                        // Only the gallery choice is guarded here; the camera choice is guarded
                        // later, when its result arrives.
                        if(currentAvatarPath.equals(avatarDir)) {
                            PersonalCenterFragment.this.pickImageFromGallery(avatarView);
                        }
                        break;
                    case R.id.pers_take_pic_tv:
                        PersonalCenterFragment.this.takePhoto();
                        break;
                }

            }
        },false, "从相册选择", "拍照", "取消");
    }

    /**
     * Keeps the text last shown in chargeView; both showCoinBalance and the coin reply replace it.
     */
    private SpannableString coinText;

    /**
     * Shows a zero balance: in "金币0", lastIndexOf('币') is 1, so the bold span covers index 2 to
     * length 3, which is just the "0".
     */
    private void showCoinBalance() {
        coinText = new SpannableString("金币0");
        coinText.setSpan(new StyleSpan(Typeface.BOLD), "金币0".lastIndexOf('币') + 1, "金币0".length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        chargeView.setText(coinText);
    }

    /**
     * Clears the saved url key so that only the new reply can set it again. It stamps
     * update_menu_time, which onMenuOpened checks against a one-hour limit, and the style list
     * arrives in OnNewDataArrived.
     */
    private void requestMenuData() {
        Config.PutString("shuyouquan_url","");
        Config.PutLong("update_menu_time", System.currentTimeMillis());
        StoreApi.getInstance().requestStyles(3126L, this);
    }

    /**
     * Picks the placeholder icon by login state and records it in loggedIn, which onClick uses to
     * choose between the user menu and login.
     */
    private void initUserViews() {
        avatarView = (CircleImageView) rootView.findViewById(R.id.UserIconImV);
        avatarView.setBorderWidth(3);
        nicknameView = (AutoNightTextView) rootView.findViewById(R.id.UserNameTV);
        if (InforSyn.getInstance().isLogin(activity)) {
            avatarView.setImageDrawable(SkinManager.getDrawable(R.drawable.user_head_icon_def));
            loggedIn=true;
            InforSynHelper.getInstance().updateUserAvatar();
        } else {
            avatarView.setImageDrawable(SkinManager.getDrawable(R.drawable.user_head_icon_logout));
            loggedIn=false;
        }
    }

    /**
     * Holds the PersonalCenterItem views that OnNewDataArrived rebuilds and applySkin re-skins.
     */
    LinearLayout itemContainer;

    private void initItemContainer() {
        itemContainer = (LinearLayout) rootView.findViewById(R.id.container);
    }

    /**
     * onActivityResult switches on these codes and also on a literal 103, so each must stay
     * distinct from the others and from 103.
     */
    private static final int REQUEST_CODE_GALLERY = 100;
    private static final int REQUEST_CODE_CROP = 102;

    private static final int REQUEST_SVIP_PAY = 104;
    private static final int REQUEST_SURVEY = 105;
    private static final int REQUEST_LOGIN = 106;
    /**
     * These final int fields have literal initialisers, which makes them constant variables that
     * can serve as case labels in onCenterItemSelected.
     */
    private final int indexHeader = 0;
    private final int indexOrders = 1;
    private final int indexMessages = 2;
    private final int indexSettings = 3;
    private final int indexHelp = 4;
    private final int indexSubject = 5;
    /**
     * Holds one map per menu item; it is cleared only when a non-empty style list arrives.
     */
    List<Map<String, Object>> menuItems = new ArrayList<Map<String, Object>>();

    /**
     * Needs the views found in onCreateView first. userIdLayout gets its listener separately, and
     * every listener routes to onClick.
     */
    private void bindClickListeners() {
        rootView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        dayNightIcon.setOnClickListener(this);
    }

    /**
     * The camera writes its picture straight to cameraFile; the REQUEST_CODE_CAMERA result then
     * sends that file to cropping.
     */
    private void takePhoto() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
    }

    /**
     * Falls back in order: the synced user's nickname, then the FileSynHelper user name, then the
     * fixed anonymous label; blank strings count as missing.
     */
    private void updateNickname() {
        if (StringUtils.isNotBlank(InforSyn.getInstance().getUser().getNickName())) {
            nicknameView.setText(InforSyn.getInstance().getUser().getNickName());
        } else if (StringUtils.isNotBlank(FileSynHelper.getInstance().getBaiduUserName())) {
            nicknameView.setText(FileSynHelper.getInstance().getBaiduUserName());
        } else {
            nicknameView.setText("匿名用户");
        }
    }

    private void updateTitleBackground() {
        this.scrollPanel.setBackViewDrawable(SkinManager.getDrawable(R.drawable.personal_title_bg));
    }

    /**
     * Shown to logged-in users. The first button opens the avatar chooser for avatarDir, the
     * second opens a rename dialog and the third logs out. true makes the logout button use the
     * emphasis style.
     */
    private void showUserActionMenu() {
        final CustomDialog dialog = new CustomDialog(getActivity(), R.layout.btn_panel);
        showAvatarMenu(dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.pers_take_pic_fr_file:
                        PersonalCenterFragment.this.showAvatarChooser(false, avatarDir, "自定义头像");
                        break;
                    case R.id.pers_take_pic_tv:
                        // This local dialog shadows the menu dialog, so submitNickname closes the
                        // rename dialog; the menu was already dismissed above.
                        final CustomDialog dialog = DialogBuilder.create(getActivity(),
                                R.layout.dlg_user_rename, true, new Object[0])
                                .setButtons(null, null).setCancelable(true).setMargins(0, -1, 0, 0)
                                .build();
                        final EditText nickname_et = (EditText) dialog.findViewById(R.id.nickname_et);
                        nickname_et.requestFocus();
                        nickname_et.setHint("请输入用户昵称");
                        dialog.setInputView(nickname_et, true);
                        nickname_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // Fires on IME "done" or an Enter key event. On Enter it submits
                                // only on key-up but returns true for key-down as well, so one
                                // press submits once.
                                if (actionId == EditorInfo.IME_ACTION_DONE
                                        || (event != null && event
                                        .getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                                    if (actionId == EditorInfo.IME_ACTION_DONE
                                            || event.getAction() == KeyEvent.ACTION_UP) {
                                        submitNickname(dialog, nickname_et);
                                    }
                                    return true;
                                }
                                return false;
                            }
                        });
                        // Gives the rename dialog a tappable button that runs the same
                        // submitNickname as the keyboard action.
                        AutoSkinButton actionTv = (AutoSkinButton) dialog.findViewById(R.id.action_tv);
                        actionTv.setStyle(false, SkinManager.getInstance().dayColors[3].iValue);
                        actionTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitNickname(dialog, nickname_et);
                            }
                        });
                        break;
                    case R.id.perstodefault_tv:
                        FileSynHelper.getInstance().logout(true,false);
                        break;
                }
            }
        }, true,"修改头像", "修改昵称","退出登录");

    }

    /**
     * Remembers the style from the last menu-item tap, so the REQUEST_LOGIN result can open it
     * once login has finished.
     */
    private BookMeta.MBookStoreStyle pendingStyle;

    /**
     * Does nothing when MainSlidingActivity has no instance or pay_url is empty; any exception is
     * swallowed.
     */
    private void openPayPage() {
        try {
            if (MainSlidingActivity.getInstance() == null)
                return;
            String url = Config.GetString("pay_url","");
            if (!TextUtils.isEmpty(url)) {
                Intent i = new Intent(activity,
                        SurveyWebView.class);
                i.putExtra("url", url);
                AppActivityManager.getInstance().startActivity(i);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Turns on merge drawing and adds the badge only for an unexpired membership at level 12; it
     * never removes a badge. Exceptions are swallowed.
     */
    private void updateVipBadge(){
        try {
            avatarView.setIsMerge(true);

            if (!MemberManager.getInstance().isExpired()&&MemberManager.getInstance().getVipLevel()==12){
                avatarView.setBadge(0xFFEE423A, "SVIP");
            }
        } catch (Exception e) {
        }
    }
    /**
     * Serves every request this fragment starts, with the same listener. Result 0 means success,
     * -1 and Integer.MAX_VALUE are handled as failures, and the method returns false in every
     * case.
     */
    @Override
    public boolean OnNewDataArrived(int requestID, int result, Object data,
                                    Object... objs) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Success path: request 557 carries the style list, 100122 the coin value and 100117 the
        // new nickname.
        if (result == 0) {
            if (requestID == 557) {
                try {
                    if (data != null) {

                        // Unchecked cast. A wrong type or any failure while building items falls
                        // into the catch below and leaves the list partly built.
                        ArrayList<BookMeta.MBookStoreStyle> response = (ArrayList<BookMeta.MBookStoreStyle>) data;
                        // Clears old items only for a non-empty list, so an empty reply keeps the
                        // menu as it was.
                        if(response.size()>0) {
                            menuItems.clear();
                            itemContainer.removeAllViews();
                        }
                        int size=response.size();
                        // 标记分隔项之前的一项和最后一项
                        for(int k=0;k<size;k++) {
                            BookMeta.MBookStoreStyle curstyle = response.get(k);
                            // A style of type 31 marks the item before it; an item at index 0 has
                            // nothing before it to mark.
                            if (curstyle!=null&&curstyle.styleType == 31 && k - 1 >= 0) {
                                BookMeta.MBookStoreStyle beforstyle = response.get(k - 1);
                                if(beforstyle!=null) {
                                    beforstyle.bgFlag = -99;
                                }
                            }
                            if(k==size-1&&curstyle!=null){
                                curstyle.bgFlag = -99;
                            }
                        }
                        // Worked example: types [A, B, 31, C] are marked so B and C carry bgFlag
                        // -99. That gives bg values A=3, B=5, the 31 item 4, C=5.
                        for(int k=0;k<size;k++) {
                            BookMeta.MBookStoreStyle curstyle = response.get(k);
                            if(curstyle!=null) {
                                // The matching style's url is saved under the key cleared by
                                // requestMenuData.
                                if(!TextUtils.isEmpty(curstyle.jumpUrl) && curstyle.jumpUrl.contains("shuyouquan")){
                                    Config.PutString("shuyouquan_url", curstyle.url);
                                }
                                HashMap<String, Object> styleiteminfo = new HashMap<String, Object>();
                                menuItems.add(styleiteminfo);
                                styleiteminfo.put("title", curstyle.title);
                                if(curstyle.bgFlag==-99){
                                    styleiteminfo.put("bg", 5);
                                }else {
                                    styleiteminfo.put("bg", curstyle.styleType != 31 ? 3 : 4);
                                }
                                // Every item here gets index 5. These items use the listener below
                                // rather than itemClickListener, so the value is not read on
                                // click.
                                styleiteminfo.put("index", 5);
                                styleiteminfo.put("summary", curstyle.summary);
                                styleiteminfo.put("image_url",
                                        curstyle.imageUrl);
                                PersonalCenterItem item = new PersonalCenterItem(
                                        getActivity());
                                item.setDefData(styleiteminfo);
                                // Only items whose tag was set react. The tag is a style object,
                                // and only non-31 styles receive one.
                                item.setOnItemClickListener(new PersonalCenterItem.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(
                                            PersonalCenterItem item,
                                            Map<String, Object> data) {
                                        try {
                                            Object tag = item.getTag();
                                            if (tag != null) {
                                                pendingStyle = (BookMeta.MBookStoreStyle) tag;
                                                boolean needlogin = false;
                                                String jumpurl = pendingStyle.jumpUrl;
                                                // Login is required only when jumpUrl carries the
                                                // login marker and the user is logged out. The
                                                // REQUEST_LOGIN result later opens pendingStyle.
                                                if (!TextUtils.isEmpty(jumpurl)
                                                        && jumpurl
                                                        .contains("_needloginbeforemonthpay=1")
                                                        && !InforSyn
                                                        .getInstance()
                                                        .isLogin(
                                                                activity)) {
                                                    needlogin = true;
                                                }
                                                if (needlogin) {
                                                    FileSynHelper
                                                            .getInstance()
                                                            .login(activity, "all", REQUEST_LOGIN);
                                                } else {
                                                    BookStoreStyleBaseFragment
                                                            .open(activity, pendingStyle, Integer.MAX_VALUE);

                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                                if (curstyle.styleType != 31) {
                                    item.setTag(curstyle);
                                }
                                itemContainer.addView(item);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } else  if (requestID == 100122) {
                try {
                    // data's text becomes the balance; it is bolded the same way as in
                    // showCoinBalance, covering the part after '币'.
                    String coins = data.toString();
                    if (chargeView != null) {
                        String balance="金币" + coins;
                        coinText = new SpannableString(balance);
                        coinText.setSpan(new StyleSpan(Typeface.BOLD),balance.lastIndexOf('币') + 1, balance.length(),
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        chargeView.setText(
                                coinText);
                    }
                } catch (Exception e) {
                }

            } else if (requestID == 100117) {
                // On success data holds the new nickname. It is written into the shared user
                // before updateNickname reads it back.
                User user = InforSyn.getInstance().getUser();
                user.setNickName(data.toString());
                InforSyn.getInstance().setUser(user);
                updateNickname();
                Toast.makeText(getActivity(), "修改昵称成功",
                        Toast.LENGTH_SHORT).show();
            }

        } else if (result == -1) {
            // A nickname failure shows a toast, and a coin-balance failure falls back to the zero
            // balance.
            if (requestID == 100117) {
                Toast.makeText(getActivity(), "修改昵称失败",
                        Toast.LENGTH_SHORT).show();
            } else if (requestID == 100122) {
                if (chargeView != null) {
                    showCoinBalance();
                }
            }
        }else if(result == Integer.MAX_VALUE){
            // Here data, when present, holds a message that is shown as-is for a nickname failure.
            if (requestID == 100117) {
                if(data!=null) {
                    Toast.makeText(getActivity(), data.toString(),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (requestID == 100122) {
                if (chargeView != null) {
                    showCoinBalance();
                }
            }
        }
        return false;
    }

    /**
     * Publishes this fragment through getInstance before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /**
     * Set by initUserViews, onLoginResult and onLogout; onClick reads it to decide what an avatar
     * tap does.
     */
    private boolean loggedIn = false;

    /**
     * The view is built only once per fragment. Later calls detach it from its old parent, because
     * a View can have only one parent when the container re-adds it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.personal_center_layout, null);
            // A clickable root consumes taps on empty space; the rootView branch in onClick does
            // nothing with them.
            rootView.setClickable(true);
            TransferManager.getInstance().addListener(this);
            userInfoPanel = (LinearLayout) rootView.findViewById(R.id.UserInfoPannel);

            scrollPanel = (ZoomOverScrollView) rootView.findViewById(R.id.scroll_panel);
            scrollPanel.setOverScroll(true);
            View backView = rootView.findViewById(R.id.backview_ll);
            View backImage = rootView.findViewById(R.id.backview_iv);
            scrollPanel.setBackViews(backView, backImage);
            scrollPanel.setZoomView(userInfoPanel);
            userIdLayout = (RelativeLayout) rootView.findViewById(R.id.UserIdLayout);
            userIdLayout.setOnClickListener(this);
            chargeView = (AutoNightTextView) rootView.findViewById(R.id.UserChargeTV);
            settingIcon = (ImageView) rootView.findViewById(R.id.yueli_iv);
            dayNightIcon = (ImageView) rootView.findViewById(R.id.day_night_iv);
            backgroundView = (AutoNightImageView) rootView.findViewById(R.id.jb_bg);
            // These steps depend on the findViewById calls above: applySkin and bindClickListeners
            // touch settingIcon, dayNightIcon, backgroundView and chargeView.
            initUserViews();
            initItemContainer();
            bindClickListeners();
            applySkin(true);
            InfoLoader.getInstance().load();



            // The member refresh runs 2000 ms after setup, posted on userIdLayout.
            userIdLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    MemberManager.getInstance().refresh();
                }
            }, 2000);
            // Shows the zero balance until the account reply requested next replaces it.
            showCoinBalance();
            registerDataListener();
            requestMenuData();

        } else {

            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * nightmode chooses how the nickname is coloured: true sets its day and night colour pair,
     * false runs ViewSkinHelper over the whole tree. The rest re-skins each view and the existing
     * menu items, then refreshes the badge.
     */
    @Override
    public void applySkin(boolean nightmode) {

        rootView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.clientbg));
        rootView.findViewById(R.id.parentLl)
                .setBackgroundDrawable(SkinManager.getDrawable(R.drawable.person_clientbg));
        updateAvatar();
        updateNickname();

        if (nightmode) {
            nicknameView.setColorItems(SkinManager.getInstance().dayColors[7],
                    SkinManager.getInstance().nightColors[7]);
        } else {
            ViewSkinHelper.Applier.apply(rootView);
        }
        updateTitleBackground();

        backgroundView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.jb));
        avatarView.setBorderColor(SkinManager.getInstance().dayColors[0].iValue);
        settingIcon.setImageDrawable(SkinManager.getTintedDrawable(
                R.drawable.setting,
                SkinManager.getInstance().dayColors[4].iValue));
        settingIcon.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.myspace_icon_bg));
        // Both branches use the same tint and background; only the icon drawable depends on
        // Config.ReaderSec.iNightmode.
        if (Config.ReaderSec.iNightmode) {
            dayNightIcon.setImageDrawable(SkinManager.getTintedDrawable(
                    R.drawable.myspace_icon_day,
                    SkinManager.getInstance().dayColors[4].iValue));
            dayNightIcon.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.myspace_icon_bg));
        } else {
            dayNightIcon.setImageDrawable(SkinManager.getTintedDrawable(
                    R.drawable.myspace_icon_night,
                    SkinManager.getInstance().dayColors[4].iValue));
            dayNightIcon.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.myspace_icon_bg));
        }

        userInfoPanel.invalidate();
        avatarView.invalidate();
        // Items built by OnNewDataArrived already exist, so each one is re-skinned in place.
        int count = itemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = itemContainer.getChildAt(i);
            if (v instanceof PersonalCenterItem) {
                ((PersonalCenterItem) v).refreshSkin();
            }
        }
        // refreshUserBadge runs last because, for logged-out users, it overwrites the nickname set
        // by updateNickname.
        chargeView.setColors(SkinManager.getInstance().dayColors[7].iValue, SkinManager.getInstance().nightColors[7].iValue);
        refreshUserBadge();
    }

    /**
     * Only indexSubject is handled. When logged out it starts login with REQUEST_SURVEY, and that
     * result opens the same subject screen.
     */
    public void onCenterItemSelected(int index) {
        switch (index) {

            case indexSubject:
                if (InforSyn.getInstance().isLogin(activity)) {
                    Intent i = new Intent(activity,
                            Activity_Subject.class);
                    i.putExtra("id", "3084");
                    activity.startActivity(i);
                } else {
                    FileSynHelper.getInstance().login(
                            PersonalCenterFragment.this, "all", REQUEST_SURVEY);
                }
                break;
        }
    }

    PersonalCenterItem.OnItemClickListener itemClickListener = new PersonalCenterItem.OnItemClickListener() {

        @Override
        public void onItemClick(PersonalCenterItem item, Map<String, Object> data) {
            // Unboxes the "index" entry, so a map without it throws here.
            int index = (Integer) data.get("index");
            onCenterItemSelected(index);
        }
    };

    /**
     * A cancelled login stays silent, while a failed one shows a toast. On success it syncs login,
     * refreshes membership, the profile views, account page, tasks and account data, and resets
     * three config counters.
     */
    public void onLoginResult(boolean success, boolean cancled) {
        if (success) {
            loggedIn = true;

            UserApi.getInstance().syncLogin(new DataListener() {
                @Override
                public boolean OnNewDataArrived(int requestID, int result, Object data, Object... objs) {
                    return true;
                }
            });
            // When the shared flag is the string "true", it is reset and the member refresh waits
            // 2000 ms; otherwise it runs at once.
            if("true".equalsIgnoreCase(CommonLogin.refreshPending)){
                CommonLogin.refreshPending="false";
                userIdLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        MemberManager.getInstance().refresh();
                    }
                }, 2000);
            }else{
                MemberManager.getInstance().refresh();
            }

            updateAvatar();
            updateNickname();
            if(AccountPage.getInstance()!=null){
                AccountPage.getInstance().refresh();
            }
            LoginStateHelper.onLoginChanged();
            // The sharing service starts only when FileSynHelper also reports a login.
            if (FileSynHelper.getInstance().isLogin(activity)) {
                ResetSharingService.start(activity);
            }
            TaskManager.getInstance().reload(activity);
            registerDataListener();
            MemberManager.getInstance().update(false,null);
            Config.PutInt("extra_reward_count",0);
            Config.PutInt("continue_read",1);
            Config.PutInt("task_status",1);
            Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT)
                    .show();

        } else {
            if (!cancled)
                Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        }

    }

    public void onStateChanged(int state) {

    }

    /**
     * On failure updateAvatar replaces the locally set bitmap with the stored portrait or a
     * default icon.
     */
    public void onAvatarUploadResult(boolean success) {
        if (!success) {
            Toast.makeText(getActivity(), "头像修改失败", Toast.LENGTH_SHORT).show();
            updateAvatar();
        }
    }

    /**
     * Mirrors the success path of onLoginResult for logout, and stops the sharing service instead
     * of starting it.
     */
    public void onLogout() {
        loggedIn = false;

        MemberManager.getInstance().refresh();
        updateAvatar();
        updateNickname();
        if(AccountPage.getInstance()!=null){
            AccountPage.getInstance().refresh();
        }
        LoginStateHelper.onLoginChanged();
        ResetSharingService.stop(activity);
        TaskManager.getInstance().reload(activity);
        registerDataListener();
        MemberManager.getInstance().update(false,null);
    }

    public void refreshProfile() {
        updateAvatar();
        updateNickname();
    }

    @Override
    public void onMenuClosed() {

    }

    /**
     * Re-requests the menu after more than 60*60*1000 = 3,600,000 ms. With no stored time the
     * default is now, so the difference is about 0 and no request is made.
     */
    @Override
    public void onMenuOpened() {
        long lasttime = Config.GetLong(
                "update_menu_time",
                System.currentTimeMillis());
        if ((System.currentTimeMillis() - lasttime > 60 * 60 * 1000)) {
            requestMenuData();
        }
        // Consumes the flag, so the account data is re-requested only once for each time the flag
        // is set.
        if(needRefresh){
            needRefresh=false;
            registerDataListener();
        }
    }

    @Override
    public void updateAvatar() {
        // The avatar is cleared first, so an earlier bitmap does not stay up while Picasso loads.
        avatarView.setImageDrawable(null);
        if(MainSlidingActivity.getInstance()!=null){
            MainSlidingActivity.getInstance().refreshUserInfo();
        }
        // When the portrait passes the StringUtils.isNotBlank check, it is handed to Picasso with
        // user_head_icon_def given twice. Otherwise the icon depends only on login state.
        if (StringUtils.isNotBlank(InforSyn.getInstance().getUser()
                .getPortrait())) {

            Picasso.with(activity)
                    .load(InforSyn.getInstance()
                            .getUser().getPortrait())
                    .placeholder(R.drawable.user_head_icon_def)
                    .error(R.drawable.user_head_icon_def)
                    .into(avatarView);
        } else if (InforSyn.getInstance().isLogin(activity)) {
            avatarView.setImageDrawable(SkinManager
                    .getDrawable(R.drawable.user_head_icon_def));
        } else {
            avatarView.setImageDrawable(SkinManager
                    .getDrawable(R.drawable.user_head_icon_logout));
        }
    }

    @Override
    public boolean isViewCreated() {
        return rootView != null;
    }

    /**
     * Requests account data with this fragment as listener; the reply, including request 100122
     * for coins, is handled in OnNewDataArrived.
     */
    public void registerDataListener() {
        UserApi.getInstance().requestAccountData(this);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled pick, photo, crop or login does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CROP:
                case REQUEST_CODE_GALLERY:
                    // A non-empty cropFile means the picker or the crop step has produced the
                    // final image, which becomes avatarFile.
                    if (cropFile.exists() && cropFile.length() > 0) {
                        cropFile.renameTo(avatarFile);
                        Bitmap bitmap = loadBitmap(avatarFile);
                        if (bitmap != null) {
                            String path = avatarFile.getAbsolutePath();
                            // The image is shown here and in BookStoreHomeFragment's avatar, then
                            // uploaded from avatarFile's path; onAvatarUploadResult undoes the
                            // display on failure.
                            if(currentAvatarPath.equals(avatarDir)) {
                                avatarView.setImageBitmap(bitmap);
                                if (BookStoreHomeFragment.getInstance() != null&&BookStoreHomeFragment.getInstance().getUserAvatar() != null) {
                                    BookStoreHomeFragment.getInstance().getUserAvatar()
                                            .setImageBitmap(bitmap);
                                }
                                refreshUserBadge();
                                InforSynHelper.getInstance().uploadUserAvatar(
                                        path);
                            }
                            // The temporary camera copy is removed only after the cropped image
                            // has decoded.
                            cameraFile.delete();
                        }
                    } else {
                        // No crop output means the picker returned only a content Uri. It is
                        // copied into cameraFile and cropped, and that crop returns here under
                        // REQUEST_CODE_CROP with cropFile filled.
                        Uri uri = data.getData();
                        ContentResolver cr = getActivity().getContentResolver();
                        try {
                            InputStream inputStream = cr.openInputStream(uri);
                            boolean ret = StreamUtils.saveToFile(inputStream, cameraFile);
                            inputStream.close();
                            if (ret&&currentAvatarPath.equals(avatarDir)) {
                                    startCrop(Uri.fromFile(cameraFile), REQUEST_CODE_CROP, avatarView);
                            } else if (!ret) {
                                Toast.makeText(getActivity(), "头像修改失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "头像修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case REQUEST_CODE_CAMERA:
                    // An empty or missing cameraFile means no photo was written, so nothing
                    // happens.
                    if (cameraFile.exists() && cameraFile.length() > 0) {
                        if(currentAvatarPath.equals(avatarDir)) {
                            startCrop(Uri.fromFile(cameraFile), REQUEST_CODE_CROP, avatarView);
                        }
                    }
                    break;
                // Finishes the tap that needed login by opening the remembered style.
                case REQUEST_LOGIN:
                    if (pendingStyle != null) {
                        BookStoreStyleBaseFragment.open(activity, pendingStyle, Integer.MAX_VALUE);
                    }
                    break;

                case REQUEST_SVIP_PAY:
                    openPayPage();
                    break;
                // Opens the subject screen with id 3084 after the login started by
                // onCenterItemSelected.
                case REQUEST_SURVEY:
                    Intent i = new Intent(activity,Activity_Subject.class);
                    i.putExtra("id","3084");
                    activity.startActivity(i);
                    break;
                // Re-requests account data for request code 103.
                case 103:
                    registerDataListener();
                    break;
            }
        }
    }

    public void refreshUserBadge(){
        // Returns early when the views are not yet built.
        if(avatarView==null)
            return;
        // Logged in: the badge is applied now and checked again later. Logged out: merge drawing
        // is turned off and the nickname shows the anonymous label.
        if(InforSyn.getInstance().isLogin(activity)) {
            updateVipBadge();
            // After 1000 ms, unless the activity is gone or finishing, a 1500 ms timer ticking
            // every 500 ms calls updateVipBadge on each tick.
            avatarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(activity== null||activity.isFinishing()){
                        return;
                    }
                    new CountDownTimer(1500, 500) {
                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            updateVipBadge();
                        }
                    }.start();

                }
            }, 1000);

        }else{
            avatarView.setIsMerge(false);
            nicknameView.setText("匿名用户");

        }
        avatarView.invalidate();
    }

    @Override
    public void onClick(View v) {
        // A tap on the user id row opens the pay page when logged in; otherwise it starts login
        // with REQUEST_SVIP_PAY, whose result opens the pay page.
        if (v == userIdLayout) {
            if(InforSyn.getInstance().isLogin(activity)){
                openPayPage();
            }else {
                FileSynHelper.getInstance().login(
                        PersonalCenterFragment.this, "all", REQUEST_SVIP_PAY);
            }
        } else if (v == avatarView) {
            // -1 is passed as the request code for a login started from the avatar;
            // onActivityResult has no case for it.
            if (loggedIn)
                showUserActionMenu();
            else
                FileSynHelper.getInstance().login(
                        PersonalCenterFragment.this, "all", -1);
        } else if (v == rootView) {

        } else if (v == settingIcon) {
            startActivity(new Intent(activity,
                    ReaderSetting.class));

        } else if (v == dayNightIcon) {
            MyApplication.getInstance().switchNightMode(true);
        }
    }

    @Override
    public void onComplete(TransferTask task) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from TransferManager and clears the static instance, undoing onCreateView
        // and onCreate.
        TransferManager.getInstance().removeListener(this);
        instance = null;
    }

    @Override
    public void onDownloadUpdate(TransferTask task) {

    }

    @Override
    public void onFail(TransferTask task) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onUploadUpdate(TransferTask task) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is the view just created, so the layout params read here are those of the
        // displayed avatar row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout userIconLl=(LinearLayout)rootView.findViewById(R.id.UserIconLl);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) userIconLl.getLayoutParams();
            // From KITKAT, the status bar height is added to the avatar row's top margin unless
            // the screen is full-screen. The row's tag marks it added, so a reused rootView does
            // not get it again.
            if(!ScreenConfig.isFullScreen && userIconLl.getTag() == null) {
                params.topMargin += Constants.statusBarHeight;
                userIconLl.setTag(Constants.statusBarHeight);
            }
        }
    }
}

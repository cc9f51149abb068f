/*
 * Requests Android runtime permissions for an activity and calls OnPermissionOkCallback once the
 * flow is done. CheckPermissions picks the permissions to request, the activity forwards the
 * system result to onRequestPermissionsResult, and that either completes, waits, or shows a dialog
 * leading to the app's settings page. A per-permission value saved with FileUtils under gameData
 * records that a request result has been seen, and isCanJumpDic marks the permissions registered
 * through setPermissions as required.
 */
package com.briratix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.briratix.ball8game.PublicDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionsCheck
{
    public static final int PERMISSION_REQUEST_CODE = 99; // 权限申请的请求码
    private Activity context; // 上下文参数
    public boolean isJumpPermissionSetView=false;//是否跳到了系统授权页面
    private AlertDialog permissionDialog; // 系统授权提示对话框
    private OnPermissionOkCallback onComplete;//所有申请的权限都满足后的回调
    /**
     * Default list used when setPermissions is never called; these are not in isCanJumpDic, so
     * they count as optional and are requested only while no result has been saved for them.
     */
    private String[] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};//要申请的权限列表
    /**
     * Maps permissions from setPermissions to false, marking them as required; a permission
     * missing from the map is treated as true, that is optional.
     */
    private  HashMap<String, Boolean>isCanJumpDic=new HashMap<>();
    /**
     * When true the settings dialog gets a cancel button and can be dismissed, which lets the flow
     * continue without the permission.
     */
    private  Boolean isCanCancel=false;
    private  String juJueTip=null;
    private boolean isMainReq=false;
    // 带参数的构造函数
    public PermissionsCheck(Activity context, OnPermissionOkCallback callback)
    {
        this.context = context;
        this.onComplete = callback;
    }

    // 设置要申请的权限
    public void setPermissions(String[] pers, Boolean _isCanCancel,String _juJueTip) {
        permissions = pers;
        isCanCancel=_isCanCancel;
        juJueTip=_juJueTip;
        isMainReq=true;
        // Registering a permission here makes it required, so CheckPermissions asks for it on
        // every call until it is granted, not only the first time.
        for (String key:pers)
        {
            isCanJumpDic.put(key,false);
        }
    }

    /**
     * 权限检查方法，有未授予的权限时发起申请，否则直接回调onComplete
     */
    public void CheckPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            List<String>arr=new ArrayList<String>();
            for(int i=0;i<permissions.length;i++)
            {
                String isreq=FileUtils.getShareData(context, "gameData",permissions[i]);
                boolean isCanJ=true;
                if(isCanJumpDic.containsKey(permissions[i]))
                {
                    isCanJ= isCanJumpDic.get(permissions[i]);
                }
                // Asks when no result was saved yet or when the permission is required; granted
                // permissions are skipped either way. Example: an optional permission denied once
                // has a saved value and is not asked again, while a required one is asked again.
                if(isreq.equals("")||!isCanJ)
                {
                    if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED)
                    {
                        arr.add(permissions[i]);
                    }
                }
            }
            // 权限检查
            if (arr.size()>0)
                startRequestPermission(arr.toArray(new String[1]));
            else
            {
                if(onComplete!=null)
                    onComplete.onComplete();
            }
        }
        else
        {
            // Below Android 6.0 permissions are granted at install time, so the flow completes at
            // once.
            if(onComplete!=null)
                onComplete.onComplete();
        }
    }
    /**
     * 请求权限
     * @param permissions
     */
    private void startRequestPermission(String[]  permissions) {
        ActivityCompat.requestPermissions(context, permissions, PERMISSION_REQUEST_CODE);
    }

    // 显示缺失权限提示
    private void showJumpToPermissionSetDialog(String permission)
    {
        boolean isEnglish=!PublicDef.isZh();
        isJumpPermissionSetView=false;
        // Only one dialog exists at a time; further denials in the same result reuse the one
        // already open.
        if (permissionDialog == null)
        {
            String tip = juJueTip;
            if(tip==null)
                tip = isEnglish?"Because you choose to prohibit authorization and you are not prompted, some functions will not work normally, you need to go to the settings page to manually authorize.":"由于您选择了禁止授权，导致部分功能无法正常使用，需要到设置页面手动授权。";
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(isEnglish?"Permission settings":"权限设置")
                    .setMessage(tip)
                    .setPositiveButton(isEnglish?"confirm":"前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                            // Records that the settings page was opened; the callback is not run
                            // here, so the flow resumes only when a later check completes it.
                            isJumpPermissionSetView=true;
                            dialog.dismiss();
                            permissionDialog = null;
                        }
                    });
            if(isCanCancel) {
                builder.setNegativeButton(isEnglish ? "cancel" : "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        permissionDialog = null;
                        // Declining the settings page still completes the flow once every listed
                        // permission has a saved result.
                        checkAllPermissionsRequested();
                    }
                });
                builder.setCancelable(true);
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        permissionDialog = null;
                        checkAllPermissionsRequested();
                    }
                });
                permissionDialog = builder.show();
                permissionDialog.setCanceledOnTouchOutside(true);
            }
            else
            {
                // Without a cancel option the dialog stays until the user goes to settings or
                // checkAllPermissions dismisses it after all required permissions are granted.
                builder.setCancelable(false);
                permissionDialog = builder.show();
                permissionDialog.setCanceledOnTouchOutside(false);
            }
        }
    }

    // 请求权限回调
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == PERMISSION_REQUEST_CODE)
        {
            boolean hasRejectAndNoReq=false;
            for(int i=0;i<permissions.length;i++)
            {
                boolean isCanJ=true;
                if(isCanJumpDic.containsKey(permissions[i]))
                {
                    isCanJ= isCanJumpDic.get(permissions[i]);
                }
                // Only denials of required permissions need handling; denied optional ones fall
                // through and are just recorded.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED&&!isCanJ)//权限被拒绝
                {
                    if (isMainReq)
                    {
                        String isreq=FileUtils.getShareData(context, "gameData",permissions[i]);
                        // On the first denial of a required permission nothing is shown; later
                        // denials open the settings dialog.
                        if(isreq.equals(""))
                        {
                            hasRejectAndNoReq=true;
                        }
                        else
                        {

                            delayReqPermission(permissions[i]);
                        }
                    }
                    else
                    {
                        delayReqPermission(permissions[i]);
                    }
                }
                // Saved after the check above, so a first denial still reads an empty value;
                // moving this earlier would open the dialog on the first denial.
                FileUtils.saveShareData(context, "gameData",permissions[i],"true");
            }
                if(hasRejectAndNoReq)
                {
                    // A first denial skips the grant check and completes once every listed
                    // permission has a saved result, letting the flow continue without it.
                    checkAllPermissionsRequested();
                }
                else
                {
                    // Completes only if every required permission is now granted; otherwise an
                    // open dialog waits for the user.
                    checkAllPermissions();
                }
        }
    }

    private void checkAllPermissions()
    {
        boolean isallgranted=true;
        for(String per:permissions)
        {
            boolean isCanJ=true;
            if(isCanJumpDic.containsKey(per))
            {
                isCanJ= isCanJumpDic.get(per);
            }
            // Optional permissions never block completion, so with no required permissions this
            // always completes.
            if(!isCanJ)
            {
                if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED)
                {
                    isallgranted=false;
                    break;
                }
            }
        }
        if(isallgranted)
        {
            if(permissionDialog!=null)
            {
                permissionDialog.dismiss();
                permissionDialog=null;
            }
            if(onComplete!=null)
                onComplete.onComplete();
        }
    }

    private void checkAllPermissionsRequested()
    {
        boolean isreq=true;
        // Checks saved values only, not grant state: the callback runs once each listed permission
        // has had a result, granted or not.
        for(int i=0;i<permissions.length;i++)
        {
            String revalue=FileUtils.getShareData(context, "gameData",permissions[i]);
            if(revalue.equals(""))
            {
                isreq=false;
            }
        }
        if(isreq)
        {
            if(onComplete!=null)
                onComplete.onComplete();
        }
    }

    // 检查拒绝权限时是否可以提示权限弹窗
    private boolean checkPermissionIsCanTip(String per)
    {
        // The system rationale flag is false both before the first request and after the user
        // chose not to be asked again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(context, per))
        {
            return false;
        }
        return true;
    }

    private void delayReqPermission(String permission)
    {
        showJumpToPermissionSetDialog(permission);
    }

    // 权限允许后的回调
    public interface OnPermissionOkCallback
    {
        void onComplete();
    }
}

package app.permission;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import appcontext.AppContextHolder;
import app.dispatch.DispatchRunnable;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 请求运行所需的权限。
 *
 * 请求方法是一个挂起函数，可以在协程中调用。
 */
public final class PermissionRequester {
    // 请求运行所需的权限，全部授予时返回 true
    public static final Object requestPermissions(PermissionRequest permissionRequest, Continuation<? super Boolean> continuation) {
        // 用于存储权限请求结果
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        // 设置权限请求取消回调，以便在请求被取消时返回 false
        permissionRequest.callback = new PermissionChecker.ResultCallbackAdapter() {
            // Each adapter resumes the same SafeContinuation. A second resume of it throws
            // IllegalStateException, so only one of these callbacks may fire per request.
            @Override
            public final void onCancelled() {
                safeContinuation.resumeWith(Boolean.FALSE);
            }
        };
        permissionRequest.listener = new PermissionChecker.PermissionResultListenerAdapter() {
            @Override
            public final void onGranted(List<String> list) {
                Intrinsics.checkNotNullParameter(list, "permissions");
                safeContinuation.resumeWith(Boolean.TRUE);
            }

            @Override
            public final void onDenied(List<String> list) {
                safeContinuation.resumeWith(Boolean.FALSE);
            }
        };
        // 检查权限请求中的每个权限是否都已授予
        String[] permissions = permissionRequest.permissions;
        // Stops at the first permission whose status is neither 0 nor 10. An empty array leaves z
        // true, so onGranted is called at once with an empty list.
        final int length = permissions.length;
        int i = 0;
        boolean z = true;
        while (true) {
            if (i >= length) {
                break;
            }
            int status = PermissionChecker.checkPermission(permissions[i]);
            // 0 为普通权限已授予，10 为特殊权限已授予
            if (status != 0 && 10 != status) {
                z = false;
                break;
            }
            i++;
        }
        PermissionChecker.PermissionResultListener listener;
        // The listener is assigned above, so when everything is already granted the continuation
        // resumes here and no fragment or dialog is involved.
        if (z && (listener = permissionRequest.listener) != null) {
            listener.onGranted(Arrays.asList(permissions));
        } else {
            FragmentManager fragmentManager = permissionRequest.fragmentManager;
            // 如果没有提供 FragmentManager，则从当前 Activity 获取
            if (fragmentManager == null) {
                // With no FragmentManager in the request, the current Activity must be a
                // FragmentActivity. Otherwise this throws before anything is requested.
                Activity activity = AppContextHolder.getActivity();
                if (!(activity instanceof FragmentActivity)) {
                    throw new IllegalStateException("当前 Activity 不支持权限组件");
                }
                fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            }

            final String str = "permissions_helper";
            // Reusing the fragment found under this tag keeps one helper fragment per manager, so
            // repeated requests do not add duplicates.
            final Fragment existing = fragmentManager.findFragmentByTag(str);
            PermissionRequestFragment fragment;
            // 如果没有找到 PermissionRequestFragment，则创建一个新的
            if (existing instanceof PermissionRequestFragment) {
                fragment = (PermissionRequestFragment) existing;
            } else {
                fragment = new PermissionRequestFragment();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                transaction.f(0, fragment, str, 1);
                transaction.e(false);
            }
            // 请求权限：片段已恢复时立即执行，否则暂存由片段稍后执行
            DispatchRunnable dispatchRunnable = new DispatchRunnable(permissionRequest, 10, fragment);
            // When a_5 is 7 or more the request runs now. Otherwise the fragment holds the
            // runnable only through a WeakReference, so the runnable survives only while something
            // else still references it.
            if (fragment.a_5 >= 7) {
                dispatchRunnable.run();
            } else {
                fragment.cleanupRef = new WeakReference<>(dispatchRunnable);
            }
        }
        // 获取权限请求结果
        return safeContinuation.getOrThrow();
    }
}

/*
 * CameraX camera filter that returns the given camera list unchanged after a null check, so no
 * camera is ever excluded.
 */
package app.camera;

import androidx.camera.core.CameraFilter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 透传相机过滤。
 *
 * 该类实现了 `CameraFilter` 接口，将传入的相机信息列表直接返回。
 */
public final class PassthroughCameraFilter implements CameraFilter {
    public PassthroughCameraFilter() {
    }

    @Override
    // 透传相机过滤
    public final List filter(List cameraInfos) {
        // 检查传入的相机信息列表不为 null
        Intrinsics.checkNotNullParameter(cameraInfos, "cameraInfos");
        // 直接返回传入的相机信息列表，未进行任何过滤
        return cameraInfos;
    }
}

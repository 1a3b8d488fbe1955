/*
 * Adapts the crop screen to the Activity Result API. createIntent packs the image Uri and the
 * optional starting crop as extras for ImageCropActivity, and parseResult turns the returned
 * intent back into a crop or null.
 */
package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.evradex.feat.watermark.model.BrandLogoCropRect
import com.evradex.feat.watermark.page.ImageCropActivity

/**
 * Kind 7: the crop screen. Input is the image and the crop to start from; the result is the
 * confirmed "crop_rect", or null when the screen was cancelled.
 */
class ResultContract(val kind: Int) :
    ActivityResultContract<Pair<Uri, BrandLogoCropRect?>, BrandLogoCropRect?>() {

    override fun createIntent(context: Context, input: Pair<Uri, BrandLogoCropRect?>): Intent {
        // A null starting crop is still put under "initial_crop_rect", as a null value.
        return Intent(context, ImageCropActivity::class.java)
            .putExtra("input_uri", input.first)
            .putExtra("initial_crop_rect", input.second)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): BrandLogoCropRect? {
        // Any result code other than RESULT_OK, or a missing intent, counts as cancelled.
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        // A result intent without a "crop_rect" extra also gives null.
        @Suppress("DEPRECATION") return intent.getParcelableExtra("crop_rect")
    }
}

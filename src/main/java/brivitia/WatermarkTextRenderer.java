/*
 * Works out the text a watermark element shows, chosen by its type, and hands it to the view. Date
 * elements read the shared Realtime offset and zone, location and coordinate elements read
 * LocationService.current, and weather elements read WeatherHelper.weatherData. When live data is
 * missing, the view gets a waiting message, or a permission message if fine location is not
 * granted. Other types show the element's own stored text.
 */
package brivitia;

import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.amap.api.services.core.LatLonPoint;
import app.permission.PermissionChecker;
import app.weather.LocationService;
import app.weather.WeatherHelper;

import com.evradex.feat.watermark.model.TextElement;
import com.evradex.feat.watermark.view.WatermarkTextView;
import com.evradex.watermark.lbs.model.WeatherCurrent;
import com.evradex.watermark.lbs.model.WeatherData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import helper.CloseHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import time.Realtime;

public final class WatermarkTextRenderer {
    /**
     * Built by ShanghaiDateFormatFactory on the first getValue call and then reused for every seal
     * date.
     */
    public static final Lazy shanghaiFormatter = LazyKt.lazy(ShanghaiDateFormatFactory.instance);

    /**
     * Replaces the waiting message with "location permission not granted" when fine location is
     * denied. A waiting placeholder therefore shows only while permission exists but data has not
     * arrived yet.
     */
    public static String locationPermissionFallback(String defaultText) {
        if (PermissionChecker.checkPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return "未授权定位权限";
        }
        return defaultText;
    }

    /**
     * Every branch sets text, possibly to an empty string, and the view is always updated once at
     * the end.
     */
    public static void renderElement(WatermarkTextView textView, TextElement element, boolean isSeal) {
        String text;
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(element, "element");
        switch (element.getType()) {
            case TextElement.TYPE_DATE:
                Date date;
                // Long.MAX_VALUE marks an unknown time offset
                if (Realtime.timeOffset == Long.MAX_VALUE) {
                    date = null;
                } else {
                    // Realtime.currentDate is one shared Date that is mutated in place. Wall time
                    // is elapsedRealtime minus the offset, so an elapsed time of 10,000 ms with an
                    // offset of -990,000 gives 1,000,000 ms after the epoch.
                    date = Realtime.currentDate;
                    date.setTime(SystemClock.elapsedRealtime() - Realtime.timeOffset);
                }
                // A null date only arises from the unknown-offset case, which shows empty text.
                if (date == null) {
                    text = "";
                    break;
                } else {
                    // Seal elements ignore the element's pattern and use the fixed Shanghai
                    // formatter. Other elements get a new formatter on each call, using their own
                    // pattern, the China locale and Realtime.timeZone.
                    if (isSeal) {
                        text = ((SimpleDateFormat) shanghaiFormatter.getValue()).format(date);
                        break;
                    } else {
                        DateFormat dateFormat = new SimpleDateFormat(element.getTimeFormat(), Locale.CHINA);
                        dateFormat.setTimeZone(Realtime.timeZone);
                        text = dateFormat.format(date);
                        break;
                    }
                }
            case TextElement.TYPE_LOCATION:
                String address = CloseHelper.orNull(LocationService.current.getAddress());
                // No address yet means a waiting placeholder, or the permission message.
                if (address == null) {
                    text = locationPermissionFallback("正在获取定位，请稍后…");
                    break;
                } else {
                    text = address;
                    break;
                }
            case TextElement.TYPE_WEATHER:
                WeatherData weather = WeatherHelper.weatherData;
                // The chain is null-safe: missing data, missing current conditions or a null
                // format result all fall through to the placeholder.
                WeatherCurrent current = weather != null ? weather.getCurrent() : null;
                String formatted = current != null ? current.format(element.getWeatherFormat()) : null;
                if (formatted != null) {
                    text = formatted;
                    break;
                } else {
                    text = locationPermissionFallback("正在获取天气，请稍后…");
                    break;
                }
            case TextElement.TYPE_COORDINATE:
                LatLonPoint geo = LocationService.current.getLocation();
                if (geo != null) {
                    text = LocationService.formatCoordinates(geo, element.getLatFormat());
                    break;
                } else {
                    text = locationPermissionFallback("正在获取经纬度…");
                    break;
                }
            // Any type not matched above shows the element's stored text unchanged.
            default:
                text = element.getText();
                break;
        }
        textView.setElementText(element, text);
    }
}

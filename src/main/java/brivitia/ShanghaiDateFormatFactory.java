/*
 * Zero-argument function that builds a date-time formatter with a Chinese year-month-day pattern,
 * default-locale symbols and the Asia/Shanghai zone. WatermarkTextRenderer passes its shared
 * instance to a lazy holder, so the formatter is built on first use.
 */
package brivitia;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShanghaiDateFormatFactory extends Lambda implements Function0 {
    public static final ShanghaiDateFormatFactory instance = new ShanghaiDateFormatFactory();

    public ShanghaiDateFormatFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Each call builds a new formatter with the zone fixed here, so output never follows the
        // device's own zone.
        TimeZone shanghai = TimeZone.getTimeZone("Asia/Shanghai");
        DateFormat formatCurrent = new SimpleDateFormat("yyyy年M月d日 HH:mm:ss", Locale.getDefault());
        formatCurrent.setTimeZone(shanghai);
        return formatCurrent;
    }
}

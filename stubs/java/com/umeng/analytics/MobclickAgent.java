// Stand-in for the UMeng analytics SDK's MobclickAgent (com.umeng.umsdk:analytics, not served
// here). Instead of sending them to UMeng it records, in memory and in order, the events, page
// starts/ends and session resumes/pauses it is given; tests read them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {

    /** One recorded call: what (event id, page name or "resume"/"pause") and its attributes. */
    public static final class Record {
        public final String kind;
        public final String name;
        public final Map<String, String> params;

        Record(String kind, String name, Map<String, String> params) {
            this.kind = kind;
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return kind + ":" + name + (params.isEmpty() ? "" : params.toString());
        }
    }

    public static final List<Record> records = Collections.synchronizedList(new ArrayList<>());

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        records.add(new Record("event", eventId, Collections.emptyMap()));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        records.add(new Record("event", eventId, new HashMap<>(params)));
    }

    public static void onResume(Context context) {
        records.add(new Record("resume", context.getClass().getName(), Collections.emptyMap()));
    }

    public static void onPause(Context context) {
        records.add(new Record("pause", context.getClass().getName(), Collections.emptyMap()));
    }

    public static void onPageStart(String page) {
        records.add(new Record("pageStart", page, Collections.emptyMap()));
    }

    public static void onPageEnd(String page) {
        records.add(new Record("pageEnd", page, Collections.emptyMap()));
    }
}

package com.selvirel.cache.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此工具类为JSON工具类
 */
public class JsonUtil {

    /**
     * 默认Json对象字符串
     */
    public static final String EMPTY_OBJECT = "{}";

    /**
     * 默认Json数组字符串
     */
    public static final String EMPTY_ARRAY = "[]";


    /**
     * Default date pattern, used when a caller passes a null or empty pattern. Both serialize and
     * parse fall back to it, so Date fields written with the default can be read back with the
     * default.
     */
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final boolean DEFAULT_FLAG = false;

    /**
     * 将Bean对象序列化成JSON格式字符串
     *
     * @param object 实体对象
     * @return 当对象为NULL时返回一个空的Json对象字符串{}。
     */
    public static String toJson(Object object) {
        return toJsonWithOptions(object, null, DEFAULT_FLAG, null, null, DEFAULT_FLAG);
    }


    /**
     * 将Bean对象序列化成JSON格式字符串
     *
     * @param object 实体对象
     * @param type   type to specific json serializer
     * @return 当对象为NULL时返回一个空的Json对象字符串{}。
     */
    public static String toJsonWithType(Object object, Type type) {
        return toJsonWithOptions(object, type, DEFAULT_FLAG, null, null, DEFAULT_FLAG);
    }

    /**
     * 将Bean对象序列化成JSON格式字符串
     *
     * @param object  实体对象
     * @param version version
     * @return 当对象为NULL时返回一个空的Json对象字符串{}。
     */
    public static String toJsonWithVersion(Object object, Type type, Double version) {
        return toJsonWithOptions(object, type, DEFAULT_FLAG, version, null, DEFAULT_FLAG);
    }

    /**
     * 将Bean对象序列化成JSON格式字符串
     *
     * @param object      实体对象
     * @param exposeOnly  只序列化带@Expose注解的字段
     * @return 当对象为NULL时返回一个空的Json对象字符串{}。
     */
    public static String toJsonWithTypeAndNulls(Object object, Type type, boolean exposeOnly) {
        return toJsonWithOptions(object, type, true, null, null, exposeOnly);
    }

    /**
     * 将Bean对象序列化成JSON格式字符串
     *
     * @param object      实体对象
     * @param exposeOnly  只序列化带@Expose注解的字段
     * @return 当对象为NULL时返回一个空的Json对象字符串{}。
     */
    public static String toJsonWithVersionAndNulls(Object object, Type type, Double version, boolean exposeOnly) {
        return toJsonWithOptions(object, type, true, version, null, exposeOnly);
    }

    /**
     * 将Bean对象序列化成JSON格式字符串
     *
     * @param object      实体对象
     * @param exposeOnly  只序列化带@Expose注解的字段
     * @return 当对象为NULL时返回一个空的Json对象字符串{}。
     */
    public static String toJsonWithNulls(Object object, boolean exposeOnly) {
        return toJsonWithOptions(object, null, true, null, null, exposeOnly);
    }

    /**
     * 将Bean对象序列化成JSON格式字符串
     *
     * @param object         实体对象
     * @param type           type
     * @param serializeNulls serialize nulls
     * @param version        version
     * @param datePattern    date pattern
     * @param exposeOnly     只序列化带@Expose注解的字段
     * @return 当对象为NULL时返回一个空的Json对象字符串{}。
     */
    public static String toJsonWithOptions(Object object, Type type, boolean serializeNulls,
                                           Double version, String datePattern, boolean exposeOnly) {
        // A null object returns "{}" before any Gson is built, even when type describes a
        // collection.
        if (object == null) {
            return EMPTY_OBJECT;
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (serializeNulls) {
            gsonBuilder.serializeNulls();
        }
        if (version != null) {
            // Gson then skips fields whose @Since is above version, and fields whose @Until is at
            // or below it.
            gsonBuilder.setVersion(version);
        }
        if (TextUtils.isEmpty(datePattern)) {
            datePattern = DEFAULT_DATE_FORMAT;
        }
        gsonBuilder.setDateFormat(datePattern);
        if (exposeOnly) {
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        }
        // A new Gson is built on every call; nothing is cached between calls.
        return toJsonWithBuilder(object, type, gsonBuilder);
    }

    /**
     * 将Bean对象序列化成JSON格式字符串
     *
     * @param object      实体对象
     * @param type        type
     * @param gsonBuilder builder
     * @return 当对象为NULL时返回一个空的Json对象字符串{}。
     */
    public static String toJsonWithBuilder(Object object, Type type, GsonBuilder gsonBuilder) {
        if (object == null) {
            return EMPTY_OBJECT;
        }
        Gson gson;
        // A null builder gives plain Gson defaults, with no date pattern set and null fields left
        // out.
        if (gsonBuilder == null) {
            gson = new Gson();
        } else {
            gson = gsonBuilder.create();
        }
        String json;
        try {
            // When type is given, Gson uses it instead of object.getClass(). Pass it for generic
            // containers or when serializing as a supertype.
            if (type == null) {
                json = gson.toJson(object);
            } else {
                json = gson.toJson(object, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback keeps the shape of the input. Collections, iterators, enumerations and
            // arrays give "[]"; anything else gives "{}". Callers cannot tell a failure from an
            // empty value.
            if (!(object instanceof Collection) && !(object instanceof Iterator) && !(object instanceof Enumeration)
                    && !object.getClass().isArray()) {
                return EMPTY_OBJECT;
            } else {
                return EMPTY_ARRAY;
            }
        }
        return json;
    }

    /**
     * 将Json格式字符串重新解析出对象
     *
     * @param json  json字符串
     * @param clazz 类型
     * @return 如果转化失败，则返回NULL
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJsonWithDateFormat(json, clazz, null);
    }

    /**
     * 将Json格式字符串重新解析出对象
     *
     * @param json json字符串
     * @param type 泛型类型
     * @return 如果转化失败，则返回NULL
     */
    public static <T> T fromJsonWithType(String json, Type type) {
        return fromJsonWithTypeAndDateFormat(json, type, null);
    }

    /**
     * 将Json格式字符串重新解析出对象
     *
     * @param json  json字符串
     * @param token 泛型类型
     * @return 如果转化失败，则返回NULL
     */
    public static <T> T fromJsonWithToken(String json, TypeToken<T> token) {
        return fromJsonWithTokenAndDateFormat(json, token, null);
    }

    /**
     * 将Json格式字符串重新解析出对象
     *
     * @param json       json字符串
     * @param clazz      类型
     * @param datePattern 时间格式
     * @return 如果转化失败，则返回NULL
     */
    public static <T> T fromJsonWithDateFormat(String json, Class<T> clazz, String datePattern) {
        T t = null;
        // Null or empty input returns null without parsing. Malformed JSON also returns null after
        // the stack trace is printed, so a null result covers both cases.
        if (!TextUtils.isEmpty(json)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            if (TextUtils.isEmpty(datePattern)) {
                datePattern = DEFAULT_DATE_FORMAT;
            }
            gsonBuilder.setDateFormat(datePattern);
            Gson gson = gsonBuilder.create();

            try {
                t = gson.fromJson(json, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * 将Json格式字符串重新解析出对象
     *
     * @param json       json字符串
     * @param type       泛型类型
     * @param datePattern 时间格式
     * @return 如果转化失败，则返回NULL
     */
    public static <T> T fromJsonWithTypeAndDateFormat(String json, Type type, String datePattern) {
        T t = null;
        if (!TextUtils.isEmpty(json)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            if (TextUtils.isEmpty(datePattern)) {
                datePattern = DEFAULT_DATE_FORMAT;
            }
            gsonBuilder.setDateFormat(datePattern);
            Gson gson = gsonBuilder.create();
            try {
                t = gson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * 将Json格式字符串重新解析出对象
     *
     * @param json       json字符串
     * @param token      泛型类型
     * @param datePattern 时间格式
     * @return 如果转化失败，则返回NULL
     */
    public static <T> T fromJsonWithTokenAndDateFormat(String json, TypeToken<T> token, String datePattern) {
        // token must not be null, because getType() is called before any check.
        return fromJsonWithTypeAndDateFormat(json, token.getType(), datePattern);
    }

    /**
     * @param data  json数据
     * @return 返回true表示是标准json数据格式
     */
    public static boolean isValidJson(String data) {
        // Only a top-level object or array counts as valid. A bare scalar such as "5" fails both
        // parses and returns false.
        try {
            new JSONObject(data);
        } catch (JSONException e) {
            try {
                new JSONArray(data);
            } catch (JSONException e1) {
                return false;
            }
        }
        return true;
    }

}

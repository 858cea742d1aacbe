/*
 * Builds HTTP request parameters from an object's own fields, looked up by reflection across its
 * class and every superclass. getAllFields gathers the declared fields. getParamters then skips
 * static and interface-typed fields, opens private ones for reading, and turns String, int, short,
 * long and Integer values into strings keyed by field name. Subclasses only declare fields; each
 * call reads their current values.
 */
package com.yh.cs.sdk.bean.base;

import com.yh.cs.sdk.tool.HttpAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 继承该类方便将实体类属性转成post传的key
 */
public class BaseHttpRequest implements HttpAsyncTask.HttpParams {

    /**
     * Field types that are considered at all; List.contains matches by exact class, so subclasses
     * or other boxed types never match.
     */
    private static final Class<?>[] SUPPORT_TYPES = new Class[]{short.class, long.class,
            int.class, Integer.class, String.class, File.class};

    /**
     * Walks from the runtime class up to Object, adding subclass fields first; private and static
     * fields are included here and filtered later.
     */
    private List<Field> getAllFields() {
        Class<?> clazz = this.getClass();
        List<Field> fields = new ArrayList<>();
        for (; clazz != null; clazz = clazz.getSuperclass()) {
            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
        }
        return fields;
    }

    @Override
    public Map<String, String> getParamters() {
        // HashMap keys are field names; if a subclass and superclass declare the same name, the
        // superclass field is put later and its value wins.
        Map<String, String> paramters = new HashMap<>();
        List<Field> fields = this.getAllFields();
        if (!fields.isEmpty()) {
            List<Class<?>> supportTypes = Arrays.asList(SUPPORT_TYPES);
            for (Field field : fields) {
                Class<?> type = field.getType();
                // Drops statics, such as SUPPORT_TYPES itself, so only instance state becomes
                // parameters.
                if (type.isInterface() || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Needed to read private fields declared in subclasses; without it field.get
                // throws IllegalAccessException and that key is lost.
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                if (supportTypes.contains(type)) {
                    String fieldName = field.getName();
                    try {
                        if (type == String.class) {
                            // A null String is left out instead of being sent as the text "null".
                            String value = (String) field.get(this);
                            if (value != null) {
                                paramters.put(fieldName, value);
                            }
                        } else if (type == int.class) {
                            int value = field.getInt(this);
                            // An int field named rows is sent only when non-zero, e.g. rows = 20
                            // gives "20" and rows = 0 gives no key; other ints are always sent,
                            // including 0.
                            if (fieldName.equals("rows") && value == 0) {
                                continue;
                            }
                            paramters.put(fieldName, String.valueOf(value));
                        } else if (type == short.class) {
                            paramters.put(fieldName, String.valueOf(field.getShort(this)));
                        } else if (type == long.class) {
                            paramters.put(fieldName, String.valueOf(field.getLong(this)));
                        } else if (type == Integer.class) {
                            // A null Integer is left out; primitive short and long are always
                            // sent, e.g. 0L becomes "0".
                            Integer value = (Integer) field.get(this);
                            if (value != null) {
                                paramters.put(fieldName, String.valueOf(value));
                            }
                        }
                    } catch (Exception e) {
                        // 当catch到异常，忽略该条key，继续处理剩下的字段
                        e.printStackTrace();
                    }
                }
            }
        }
        return paramters;
    }

}

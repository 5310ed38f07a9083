package com.box.boxandroidlibv2.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.boxjavalibv2.dao.BoxObject;
import com.box.boxjavalibv2.dao.IBoxParcelWrapper;
import com.box.boxjavalibv2.dao.IBoxParcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in part of the Box Android SDK: carries a Box object's fields (the served Box jar's
 * IBoxParcelWrapper) through an Android Parcel, so that Box objects can go into a Bundle. Nested
 * Box objects and lists are written with a tag, nested objects with their class name.
 */
class BoxParcel implements IBoxParcelWrapper {
    private static final int VALUE = 0;
    private static final int OBJECT = 1;
    private static final int LIST = 2;

    private final Parcel parcel;

    BoxParcel(Parcel parcel) {
        this.parcel = parcel;
    }

    @Override
    public boolean isNull() {
        return parcel == null;
    }

    @Override
    public void writeString(String value) {
        parcel.writeString(value);
    }

    @Override
    public void writeDouble(double value) {
        parcel.writeDouble(value);
    }

    @Override
    public void writeLong(long value) {
        parcel.writeLong(value);
    }

    @Override
    public void writeBooleanArray(boolean[] value) {
        parcel.writeBooleanArray(value);
    }

    @Override
    public void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public void writeParcelable(IBoxParcelable value, int flags) {
        parcel.writeParcelable((Parcelable) value, flags);
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public long readLong() {
        return parcel.readLong();
    }

    @Override
    public double readDouble() {
        return parcel.readDouble();
    }

    @Override
    public void readBooleanArray(boolean[] value) {
        parcel.readBooleanArray(value);
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public void initParcel() {
    }

    @Override
    public void writeMap(Map<String, Object> map) {
        parcel.writeInt(map.size());
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            parcel.writeString(entry.getKey());
            writeValue(entry.getValue());
        }
    }

    @Override
    public void readMap(Map<String, Object> map) {
        int size = parcel.readInt();
        for (int i = 0; i < size; i++) {
            String key = parcel.readString();
            map.put(key, readValue());
        }
    }

    private void writeValue(Object value) {
        if (value instanceof BoxObject) {
            parcel.writeInt(OBJECT);
            parcel.writeString(value.getClass().getName());
            ((BoxObject) value).writeToParcel(this, 0);
        } else if (value instanceof List) {
            parcel.writeInt(LIST);
            parcel.writeInt(((List<?>) value).size());
            for (Object item : (List<?>) value) {
                writeValue(item);
            }
        } else {
            parcel.writeInt(VALUE);
            parcel.writeValue(value);
        }
    }

    private Object readValue() {
        switch (parcel.readInt()) {
            case OBJECT:
                String className = parcel.readString();
                try {
                    return Class.forName(className, true, BoxParcel.class.getClassLoader())
                            .getConstructor(IBoxParcelWrapper.class).newInstance(this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("can't read " + className + " from a parcel", e);
                }
            case LIST:
                int size = parcel.readInt();
                ArrayList<Object> list = new ArrayList<Object>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue());
                }
                return list;
            default:
                return parcel.readValue(BoxParcel.class.getClassLoader());
        }
    }
}

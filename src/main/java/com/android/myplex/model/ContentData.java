/*
 * Holds one piece of playable content: its service and content ids, a description, an image, three
 * stream links, language, name and length. It moves between Android components as a Parcel or
 * through Java serialization. The Parcel constructor and writeToParcel handle the same eleven
 * strings in the same order, and that order must stay matched.
 */
package com.android.myplex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ContentData implements Serializable, Parcelable {

    public String serviceID = null;
    public String ContentID = null;
    public String ContentDesc = null;
    public String imageUrl = null;
    /**
     * Defaults to "4" only for objects made with the no-argument constructor; the parcel
     * constructor overwrites it with whatever was written, null included.
     */
    public String accessType = "4";
    public String lowlink = null;
    public String mediumlink = null;
    public String highlink = null;
    public String langauge = null;
    public String contentName = null;
    public String length = null;

    public ContentData(Parcel dataIn) {
        serviceID = dataIn.readString();
        ContentID = dataIn.readString();
        ContentDesc = dataIn.readString();
        imageUrl = dataIn.readString();
        accessType = dataIn.readString();
        lowlink = dataIn.readString();
        mediumlink = dataIn.readString();
        highlink = dataIn.readString();
        langauge = dataIn.readString();
        contentName = dataIn.readString();
        length = dataIn.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(serviceID);
        out.writeString(ContentID);
        out.writeString(ContentDesc);
        out.writeString(imageUrl);
        out.writeString(accessType);
        out.writeString(lowlink);
        out.writeString(mediumlink);
        out.writeString(highlink);
        out.writeString(langauge);
        out.writeString(contentName);
        out.writeString(length);
    }

    public static final Creator<ContentData> CREATOR = new Creator<ContentData>() {
        @Override
        public ContentData createFromParcel(Parcel source) {
            return new ContentData(source);
        }

        @Override
        public ContentData[] newArray(int size) {
            return new ContentData[size];
        }
    };

    /**
     * Leaves every field null except accessType.
     */
    public ContentData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

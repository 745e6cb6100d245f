/*
 * Parcelable record of one file's details, read through getters and setters and passed between
 * screens as a parcel. Its seven fields are written and read back in one fixed order, and
 * getRealname joins the title and type into a display name.
 */
package cn.telvobex.feep.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件详情; expiredtimelong 为 0 表示长期有效
 */
public class FileDetail extends ListBaseItem implements Parcelable {

    private String fileid;
    private String title;
    private String filetype;
    private String filesize;
    private String pubUserName;
    private long pubTimeLong;
    private long expiredtimelong;

    public FileDetail() {
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getPubUserName() {
        return pubUserName;
    }

    public void setPubUserName(String pubUserName) {
        this.pubUserName = pubUserName;
    }

    public long getPubTimeLong() {
        return pubTimeLong;
    }

    public void setPubTimeLong(long pubTimeLong) {
        this.pubTimeLong = pubTimeLong;
    }

    public long getExpiredtimelong() {
        return expiredtimelong;
    }

    public void setExpiredtimelong(long expiredtimelong) {
        this.expiredtimelong = expiredtimelong;
    }

    public String getRealname() {
        // Plain concatenation: title "report" with type ".pdf" gives "report.pdf". A null part is
        // printed as "null".
        return title + filetype;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel exactly: five strings, then two longs. A new field
        // has to be added at the same position in both methods.
        dest.writeString(fileid);
        dest.writeString(title);
        dest.writeString(filetype);
        dest.writeString(filesize);
        dest.writeString(pubUserName);
        dest.writeLong(pubTimeLong);
        dest.writeLong(expiredtimelong);
    }

    public static final Creator<FileDetail> CREATOR = new Creator<FileDetail>() {
        @Override
        public FileDetail createFromParcel(Parcel in) {
            // Fields are assigned directly rather than through setters. Reading them out of order
            // would put values into the wrong fields.
            FileDetail detail = new FileDetail();
            detail.fileid = in.readString();
            detail.title = in.readString();
            detail.filetype = in.readString();
            detail.filesize = in.readString();
            detail.pubUserName = in.readString();
            detail.pubTimeLong = in.readLong();
            detail.expiredtimelong = in.readLong();
            return detail;
        }

        @Override
        public FileDetail[] newArray(int size) {
            // Used when typed arrays of details are created from a parcel.
            return new FileDetail[size];
        }
    };
}

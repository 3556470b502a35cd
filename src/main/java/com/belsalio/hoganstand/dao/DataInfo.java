/*
 * Entity stored in data_tbl. Its three Column fields map to the TEXT columns data, time and _id,
 * and _id is the primary key that BaseDao's single-item insert uses to choose between inserting
 * and updating. BaseDao builds an instance through the no-argument constructor when reading rows.
 */
package com.belsalio.hoganstand.dao;

import android.text.TextUtils;

import java.io.Serializable;

@Table(name = "data_tbl")
public class DataInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    @Column(name="data", type="TEXT")
    private  String mData;
    @Column(name="time", type="TEXT")
    private String mTime;
    @Column(name="_id", type="TEXT")
    private String _id;
    public DataInfo(String data, String time, String _id) {
        super();
        this.mData = data;
        this.mTime = time;
        this._id = _id;
    }
    public DataInfo() {
        super();
    }
    
    public String getData() {
        return mData;
    }
    public void setData(String data) {
        this.mData = data;
    }
    public String getTime() {
        return mTime;
    }
    public void setTime(String time) {
        this.mTime = time;
    }
    public String getId() {
        return _id;
    }
    public void setId(String id) {
        // An empty or null id is stored as null, not as an empty string.
        if(!TextUtils.isEmpty(id)) {
            this._id = id;
        } else {
            this._id = null;
        }
    }

    
}

/*
 * Serializable holder for one account's profile, kept entirely as strings, with one getter and one
 * setter per field and no validation or conversion. Each field starts as "", so a fresh User, such
 * as the one AppUtils stores in currentUser at startup and on logout, returns "" rather than null
 * until a setter stores null. Dates, amounts, statuses and file references all stay text, so
 * callers parse them themselves.
 */
package com.fennotro.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's members; adding, removing
 * or retyping a field changes it, and User data serialized before the change then fails to read
 * back.
 */
public class User implements Serializable {
    /**
     * getUserTypeCode checks the start of this value against fixed prefixes, so its leading
     * characters decide the type code AppUtils reports.
     */
    private String id = "";
    /**
     * Set separately from id; nothing in this class keeps the two consistent.
     */
    private String type = "";
    private String fname = "";
    private String lname = "";
    private String address = "";
    private String dob = "";
    private String doj = "";
    /**
     * Separate from pin_code below: getPincode and getPin_code read different fields whose names
     * differ only by an underscore.
     */
    private String pincode = "";
    private String city = "";
    private String dist = "";
    private String state = "";
    private String country = "";
    private String email = "";
    private String mobile = "";
    private String adhar_no = "";
    private String pan_no = "";
    private String adhar_file = "";
    private String pan_file = "";
    private String photo_file = "";
    /**
     * Included in the serialized form like every other field, so writing a User out or passing it
     * as a Serializable extra carries this value too.
     */
    private String password = "";
    /**
     * Not the same field as pincode above; setting one leaves the other unchanged.
     */
    private String pin_code = "";
    private String plan = "";
    private String parent = "";
    /**
     * Text, not a number: callers must parse it, and "" is what they see before any setter runs.
     */
    private String balance = "";
    private String ac_status = "";
    private String min_blns_r = "";
    private String min_blns_f = "";
    private String callback_url = "";
    private String taluka = "";
    private String business_name = "";
    private String gst_number = "";
    private String kyc_status = "";
    private String adhar_file_back = "";
    private String ekyc_status = "";
    private String aadhaar_name = "";
    private String middle_name = "";
    private String icici_qr = "";
    private String kyc_alert = "";
    private String fk_ekyc="";


    public String getAadhaar_name() {
        return aadhaar_name;
    }

    public String getAc_status() {
        return ac_status;
    }

    public String getAddress() {
        return address;
    }

    public String getAdhar_file() {
        return adhar_file;
    }

    public String getAdhar_file_back() {
        return adhar_file_back;
    }

    public String getAdhar_no() {
        return adhar_no;
    }

    public String getBalance() {
        return balance;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getCallback_url() {
        return callback_url;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDist() {
        return dist;
    }

    public String getDob() {
        return dob;
    }

    public String getDoj() {
        return doj;
    }

    public String getEkyc_status() {
        return ekyc_status;
    }

    public String getEmail() {
        return email;
    }

    public String getFname() {
        return fname;
    }

    public String getFk_ekyc() {
        return fk_ekyc;
    }

    public String getGst_number() {
        return gst_number;
    }

    public String getIcici_qr() {
        return icici_qr;
    }

    /**
     * Returns "" on a new User, which getUserTypeCode needs, since it calls startsWith on this
     * value with no null check.
     */
    public String getId() {
        return id;
    }

    public String getKyc_alert() {
        return kyc_alert;
    }

    public String getKyc_status() {
        return kyc_status;
    }

    public String getLname() {
        return lname;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public String getMin_blns_f() {
        return min_blns_f;
    }

    public String getMin_blns_r() {
        return min_blns_r;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPan_file() {
        return pan_file;
    }

    public String getPan_no() {
        return pan_no;
    }

    public String getParent() {
        return parent;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoto_file() {
        return photo_file;
    }

    public String getPin_code() {
        return pin_code;
    }

    public String getPincode() {
        return pincode;
    }

    public String getPlan() {
        return plan;
    }

    public String getState() {
        return state;
    }

    public String getTaluka() {
        return taluka;
    }

    public String getType() {
        return type;
    }

    /**
     * Setters store the argument as given, null or untrimmed text included, replacing the ""
     * default.
     */
    public void setAadhaar_name(String aadhaar_name) {
        this.aadhaar_name = aadhaar_name;
    }

    public void setAc_status(String ac_status) {
        this.ac_status = ac_status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdhar_file(String adhar_file) {
        this.adhar_file = adhar_file;
    }

    public void setAdhar_file_back(String adhar_file_back) {
        this.adhar_file_back = adhar_file_back;
    }

    public void setAdhar_no(String adhar_no) {
        this.adhar_no = adhar_no;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public void setEkyc_status(String ekyc_status) {
        this.ekyc_status = ekyc_status;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setFk_ekyc(String fk_ekyc) {
        this.fk_ekyc = fk_ekyc;
    }

    public void setGst_number(String gst_number) {
        this.gst_number = gst_number;
    }

    public void setIcici_qr(String icici_qr) {
        this.icici_qr = icici_qr;
    }

    /**
     * Storing null here makes a later AppUtils.getUserTypeCode call on this user throw.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setKyc_alert(String kyc_alert) {
        this.kyc_alert = kyc_alert;
    }

    public void setKyc_status(String kyc_status) {
        this.kyc_status = kyc_status;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public void setMin_blns_f(String min_blns_f) {
        this.min_blns_f = min_blns_f;
    }

    public void setMin_blns_r(String min_blns_r) {
        this.min_blns_r = min_blns_r;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPan_file(String pan_file) {
        this.pan_file = pan_file;
    }

    public void setPan_no(String pan_no) {
        this.pan_no = pan_no;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoto_file(String photo_file) {
        this.photo_file = photo_file;
    }

    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }

    public void setType(String type) {
        this.type = type;
    }
}

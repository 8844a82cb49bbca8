/*
 * Mutable holder for one hotel listing, with every field, numeric ones included, kept as String;
 * the capitalised field names copy the key names of the sample payload in the doc comment.
 */
package com.jalsalia.bean;

public class HotelBean {

    /**
     * ID : 271-9147-10270
     * Name : 南京大松林MTV主题酒店
     * Star : 5.0
     * Picture :
     * Service : 店内停车
     * CityName : 南京
     * CBD : 新街口对面，南京比较好的XX大厦
     * Price : 179.00
     * Haoping : 1
     * Address :
     * Contract :
     * X : 118.79231255226459
     * Y : 32.0640978429121
     *
     */
    private String ID;
    private String Name;
    /**
     * Star arrives as text such as "5.0"; parse it before comparing ratings.
     */
    private String Star;
    private String Picture;
    private String Service;
    private String CityName;
    private String CBD;
    /**
     * Price is text, so comparing as strings orders lexically: "99.00" sorts after "179.00". Parse
     * it to a number before sorting.
     */
    private String Price;
    private String Haoping;
    private String Address;
    private String Contract;
    /**
     * X and Y hold the two coordinate values as text; Double.parseDouble("118.79231255226459") is
     * needed before any arithmetic.
     */
    private String X;
    private String Y;
    /**
     * juli is not among the sample keys, so it stays null unless setJuli is called or the payload
     * carries it.
     */
    private String juli;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getStar() {
        return Star;
    }

    public void setStar(String Star) {
        this.Star = Star;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String Picture) {
        this.Picture = Picture;
    }

    public String getService() {
        return Service;
    }

    public void setService(String Service) {
        this.Service = Service;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getCBD() {
        return CBD;
    }

    public void setCBD(String CBD) {
        this.CBD = CBD;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getHaoping() {
        return Haoping;
    }

    public void setHaoping(String Haoping) {
        this.Haoping = Haoping;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getContract() {
        return Contract;
    }

    public void setContract(String Contract) {
        this.Contract = Contract;
    }

    public String getX() {
        return X;
    }

    public void setX(String X) {
        this.X = X;
    }

    public String getY() {
        return Y;
    }

    public void setY(String Y) {
        this.Y = Y;
    }

    public String getJuli() {
        return juli;
    }

    /**
     * Stores any string, including null or empty, with no format check.
     */
    public void setJuli(String juli) {
        this.juli = juli;
    }
}

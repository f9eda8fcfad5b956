package lanvomex.common.models;

/** One day of the panchang: a row of the LanvomexInfo table (LanvomexDatabase_Impl creates it). */
public class LanvomexInfo {
    public int id;
    /** The day as ddMMyyyy, the form of AdConstants.startDate. */
    public String fulldate;
    public String amonth;
    public String pmonth;
    public String paksh;
    public String tithi;
    public String tithiSpl;
    public String tithiTime;
    public String nakshtraName;
    public String nakshtraTime;
    public String yogaName;
    public String yogaTime;
    public String karanName;
    public String karanTime;
    public String moonsignEntryTime;
    public String moonsign;
    public String kaliyugVarsh;
    public String shakaSamvata;
    public String vikramSamvata;
    public String gujaratiSamvata;
    public String ayan;
    public String rutu;
    public String dinvishesh;
}

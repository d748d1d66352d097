/*
 * Holds either a referral row or a totals row; classFrom picks the constructor by mode. The
 * three-argument constructor fills code, count and id. The two-argument one fills dollars and
 * points. Fields a constructor does not set stay null, and id has no getter.
 */
package earnmoney.com.studio.hp.earnmoney.model;

public class RefralModel {

    /**
     * RefralCode and RefralCount start with capitals, so the constructor and setters assign them
     * without this.
     */
    String RefralCode,RefralCount,id,dollars_cl,points_cl;

    public RefralModel(String refralCode, String refralCount, String id) {
        RefralCode = refralCode;
        RefralCount = refralCount;
        this.id = id;
    }

    public RefralModel(String dollars_cl, String points_cl) {
        this.dollars_cl = dollars_cl;
        this.points_cl = points_cl;
    }

    public String getDollars_cl() {
        return dollars_cl;
    }

    public void setDollars_cl(String dollars_cl) {
        this.dollars_cl = dollars_cl;
    }

    public String getPoints_cl() {
        return points_cl;
    }

    public void setPoints_cl(String points_cl) {
        this.points_cl = points_cl;
    }


    public String getRefralCode() {
        return RefralCode;
    }

    public String getRefralCount() {
        return RefralCount;
    }

    public void setRefralCode(String refralCode) {
        RefralCode = refralCode;
    }

    public void setRefralCount(String refralCount) {
        RefralCount = refralCount;
    }
}

/*
 * Reads and writes stored RalreTorExtraBean rows keyed by album id and type through
 * DatabaseManager. Both write methods first look up an existing row and then update only its
 * price, VIP price and charge type. saveOrUpdateRalreTorExtra inserts the full bean when no row
 * exists. Every failure is caught and printed, never thrown.
 */
package ralretor;

import android.content.ContentValues;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.db.IDatabase;
import com.ralbetec.jalnoren.albumextra.vip.db.pojo.RalreTorExtraBean;

public class RalreTorExtraDao {

    /**
     * Returns the last row matching both values, with type compared as its decimal string; null
     * when none match or the query throws.
     */
    public static RalreTorExtraBean findRalreTorExtra(String albumID, int type) {
        RalreTorExtraBean ralreTorExtraBean = null;
        try {
            ralreTorExtraBean = DatabaseManager.where("albumID = ? and type = ?", albumID, "" + type)
                    .findLast(RalreTorExtraBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ralreTorExtraBean;
    }

    public static void saveOrUpdateRalreTorExtra(RalreTorExtraBean ralreTorExtraBean) {
        try {
            // A null bean throws here, before any write, and the catch only prints it.
            RalreTorExtraBean oldBean = findRalreTorExtra(ralreTorExtraBean.getAlbumID(), ralreTorExtraBean.getType());
            if (oldBean != null) {
                ContentValues values = new ContentValues();
                values.put("price", ralreTorExtraBean.getPrice());
                values.put("vipPrice", ralreTorExtraBean.getVipPrice());
                values.put("chargeType", ralreTorExtraBean.getChargeType());
                IDatabase database = DatabaseManager.getInstance().getIDatabaseForClass(RalreTorExtraBean.class);
                // updateAll changes every row with this album id and type, not just the one
                // findLast returned; other columns keep their stored values.
                database.updateAll(RalreTorExtraBean.class, values, "albumID = ? and type = ?",
                        ralreTorExtraBean.getAlbumID(), "" + ralreTorExtraBean.getType());
            } else {
                // Insert path: the whole bean is saved, including fields the update path leaves
                // alone.
                ralreTorExtraBean.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same column update as saveOrUpdateRalreTorExtra, but it never inserts. When no row matches,
     * the table is left unchanged.
     */
    public static void updateRalreTorExtraIfExists(RalreTorExtraBean ralreTorExtraBean) {
        try {
            RalreTorExtraBean oldBean = findRalreTorExtra(ralreTorExtraBean.getAlbumID(), ralreTorExtraBean.getType());
            if (oldBean != null) {
                ContentValues values = new ContentValues();
                values.put("price", ralreTorExtraBean.getPrice());
                values.put("vipPrice", ralreTorExtraBean.getVipPrice());
                values.put("chargeType", ralreTorExtraBean.getChargeType());
                IDatabase database = DatabaseManager.getInstance().getIDatabaseForClass(RalreTorExtraBean.class);
                database.updateAll(RalreTorExtraBean.class, values, "albumID = ? and type = ?",
                        ralreTorExtraBean.getAlbumID(), "" + ralreTorExtraBean.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

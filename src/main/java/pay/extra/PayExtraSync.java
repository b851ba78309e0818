/*
 * Copies one price order builder into two stored records: a RalreTorExtraBean through
 * RalreTorExtraDao and a PayMediaExtraBean through PayMediaExtraHelper. saveExtras writes
 * depending on price and discount, while updateExtras always passes both records to the update
 * calls.
 */
package pay.extra;

import com.ralbetec.jalnoren.albumextra.vip.db.PayMediaExtraHelper;
import com.ralbetec.jalnoren.albumextra.vip.db.pojo.RalreTorExtraBean;
import com.ralbetec.jalnoren.albumextra.vip.db.pojo.PayMediaExtraBean;

import ralretor.RalreTorExtraDao;
import app.price.PriceOrderBuilder;

/**
 * 数据库信息同步
 */
public class PayExtraSync {

    public static void saveExtras(PriceOrderBuilder payEntity){
        // Only a positive original price writes both records; zero or negative skips this block.
        boolean canDbWrite = payEntity.getOriginalPrice() > 0; // 有数据才写入数据库
        if (canDbWrite) {
            RalreTorExtraDao.saveOrUpdateRalreTorExtra(new RalreTorExtraBean(payEntity.getQuantity(),payEntity.getOrderId(), payEntity.getOriginalPrice(),
                    payEntity.getFinalPrice(), payEntity.getPriceInfo(), payEntity.getPriceType()));
            //同时保存payExtra
            PayMediaExtraHelper.put(new PayMediaExtraBean(payEntity.getQuantity(),payEntity.getOrderId(), payEntity.getCurrency(), payEntity.getPrice(), payEntity.getDiscount(), payEntity.getOriginalPrice()));
        }

        // Checked independently: a non-zero discount stores the media extra even without a
        // positive original price, and with both conditions true put runs a second time with the
        // same values.
        if (payEntity.getDiscount() != 0) {
            PayMediaExtraHelper.put(new PayMediaExtraBean(payEntity.getQuantity(),payEntity.getOrderId(), payEntity.getCurrency(), payEntity.getPrice(), payEntity.getDiscount(), payEntity.getOriginalPrice()));
        }
    }

    public static void updateExtras(PriceOrderBuilder payEntity){
        RalreTorExtraDao.updateRalreTorExtraIfExists(new RalreTorExtraBean(payEntity.getQuantity(),payEntity.getOrderId(), payEntity.getOriginalPrice(),
                payEntity.getFinalPrice(), payEntity.getPriceInfo(), payEntity.getPriceType()));
        //同时更新payExtra
        PayMediaExtraHelper.update(new PayMediaExtraBean(payEntity.getQuantity(),payEntity.getOrderId(), payEntity.getCurrency(), payEntity.getPrice(), payEntity.getDiscount(), payEntity.getOriginalPrice()));
    }
}

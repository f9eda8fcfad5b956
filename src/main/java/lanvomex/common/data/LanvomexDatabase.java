package lanvomex.common.data;

import dao.PanchangDao;

import l1.t_2;

/**
 * Declares the DAO accessor, which LanvomexDatabase_Impl supplies.
 */
public abstract class LanvomexDatabase extends t_2 {
    public abstract PanchangDao lanvomexDao();

}

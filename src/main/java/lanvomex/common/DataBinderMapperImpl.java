/*
 * Data binding mapper whose static initializer only allocates an empty SparseIntArray.
 */
package lanvomex.common;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {

    static {
        new SparseIntArray(0);
    }

}

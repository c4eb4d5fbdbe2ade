/*
 * Holds one process-wide CollBookBean, null until a caller assigns it.
 */
package com.welrenor.duomiread.mvp.read

import com.welrenor.duomiread.model.bean.CollBookBean

object CurrentBookManager{

    var collBook: CollBookBean?= null
}

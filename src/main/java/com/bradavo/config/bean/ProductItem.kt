/*
 * Product entry holding a name, an integer image value, a dimension ratio and a price string.
 */
package com.bradavo.config.bean

data class ProductItem(

    var goodName: String,
    var imagRes: Int, //图片地址
    var dimensionRatio: Float,
    var price: String
)

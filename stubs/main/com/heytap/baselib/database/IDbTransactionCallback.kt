// Stand-in for the heytap baselib database ORM's transaction body: true commits.
package com.heytap.baselib.database

interface IDbTransactionCallback {
    fun onTransaction(db: ITapDatabase): Boolean
}

// Stand-in for Umeng push's com.umeng.message.common.inter.ITagManager: only the Result type that
// the tag callbacks receive.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
    }
}

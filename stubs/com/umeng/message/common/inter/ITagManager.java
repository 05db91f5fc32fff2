// Stand-in for the Umeng push SDK's tag manager interface (com.umeng.message.common.inter.ITagManager):
// only the result type that TagManager's callbacks carry.
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
    }
}

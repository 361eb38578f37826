/*
 * RxJava mapping function that hands each item, along with the Observable it holds, to
 * PrintDialog.passThroughPassword. It then always returns that same Observable, whatever the item
 * was.
 */
package app.ui.dialog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ReturnSourceMapperB implements Function
{
    public final Observable source;
    
    public ReturnSourceMapperB(final Observable source) {
        this.source = source;
    }
    
    @Override
    public final Object apply(final Object o) throws Exception {
        final Observable source = this.source;
        PrintDialog.passThroughPassword(source, o);
        return source;
    }
}

/*
 * RxJava mapping function that hands each item, along with the Observable it holds, to
 * PrintDialog.passThroughNotify. It then always returns that same Observable, whatever the item
 * was.
 */
package app.ui.dialog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ReturnSourceMapperC implements Function
{
    public final Observable source;
    
    public ReturnSourceMapperC(final Observable source) {
        this.source = source;
    }
    
    @Override
    public final Object apply(final Object o) throws Exception {
        final Observable source = this.source;
        PrintDialog.passThroughNotify(source, o);
        return source;
    }
}

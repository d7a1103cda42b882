/*
 * Declares access to a token, an i_2 stream of string state, and a reset.
 */
package data.source;

import w7.i_2;

public interface DataSource {
    String getToken() ;
    i_2<String> observeState();
    void reset();
}

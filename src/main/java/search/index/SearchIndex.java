/*
 * Search contract returning a raw ArrayList for a query string, with a clear operation.
 */
package search.index;

import java.util.ArrayList;

public interface SearchIndex {

    ArrayList search(String str);

    void clear();

}

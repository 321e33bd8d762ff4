/*
 * Orders strings by String.compareToIgnoreCase; buildSignedQuery sorts its encoded key=value pairs
 * with it.
 */
package unnamed;

import java.util.Comparator;

final class CaseInsensitiveComparator implements Comparator<String> {

    @Override
    public final int compare(String lhs, String rhs) {
        return lhs.compareToIgnoreCase(rhs);
    }
}

package unnamed;

import java.util.Comparator;

final class CaseInsensitiveComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        return ((String) lhs).compareToIgnoreCase((String) rhs);
    }
}

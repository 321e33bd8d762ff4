package unnamed;

/** What Engine keeps its modules as; Engine finds their methods by reflection. */
public interface ModuleContract {
}

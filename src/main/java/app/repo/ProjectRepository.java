/*
 * Declares a wide repository contract with no state or implementation of its own: boolean checks,
 * lookups and operations keyed mostly by Item, CoordTransform, AesCipher and Manager, returning
 * model types such as Snapshot, Session, State, Status and Transform. It extends KeyComparator, so
 * any implementer must also supply same() for comparing two CoordTransform values. Several methods
 * convert between key types, such as resolving an AesCipher into an Item or a CoordTransform, or
 * creating a Manager for a CoordTransform. The interface itself imposes no call order.
 */
package app.repo;

import app.entity.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import app.model.CipherInfo;
import app.model.Resolution;
import app.model.Session;
import app.model.Snapshot;
import app.model.State;
import app.model.Status;
import app.model.Transform;

import app.support.Handle;
import app.support.Projector;

public interface ProjectRepository extends KeyComparator {
    boolean accepts(Slot a, Item item);

    void update(CoordTransform coordTransform, Item item);

    boolean contains(Item item);

    boolean isActive(Item item);

    boolean hasKey(AesCipher aesCipher);

    boolean sameItems(Item a, Item b);

    boolean isRegistered(AesCipher aesCipher);

    boolean isDirty(CoordTransform coordTransform);

    Key keyOf(CoordTransform coordTransform);

    CipherInfo getCipher(AesCipher aesCipher);

    boolean isCached(AesCipher aesCipher);

    boolean isLoaded(AesCipher aesCipher);

    /**
     * Returns a raw Set, so the compiler does not check the element type and callers must cast
     * elements themselves.
     */
    Set keysOf(CoordTransform coordTransform);

    boolean isFrozen(CoordTransform coordTransform);

    boolean isNamed(Item item);

    Projector projectorOf(CoordTransform coordTransform);

    /**
     * Three lookups return a WatermarkEditorViewModel, each taking an int index alongside a Key,
     * an AesCipher or a CoordTransform.
     */
    WatermarkEditorViewModel getViewModel(Key key, int index);

    Transform getTransform(CoordTransform coordTransform);

    Snapshot save(CoordTransform coordTransform);

    boolean isVisible(Item item);

    Session getSession(WatermarkEditorViewModel viewModel);

    WatermarkEditorViewModel getViewModelFor(AesCipher aesCipher, int index);

    boolean isHidden(Item item);

    boolean isEnabled(Item item);

    /**
     * Takes a raw ArrayList, so a list of any element type compiles here.
     */
    Session build(ArrayList data);

    boolean isDefault(CoordTransform coordTransform);

    boolean isValid(CoordTransform coordTransform);

    Snapshot sync(SyncRequest request);

    CoordTransform loadTransform(AesCipher aesCipher);

    InvariantProjector lookup(Manager manager);

    State getState(AesCipher aesCipher);

    Status getStatus(CoordTransform coordTransform);

    boolean hasItem(Manager manager);

    Manager createFor(CoordTransform coordTransform);

    int sizeOf(Slot a);

    boolean isPinned(AesCipher aesCipher);

    Resolution resolve(TaskSpec spec);

    boolean isOwned(Item item);

    boolean isReady(CoordTransform coordTransform);

    CoordTransform getTransformOf(AesCipher aesCipher);

    WatermarkEditorViewModel getViewModelOf(CoordTransform coordTransform, int index);

    Slot create(Item item, int index);

    int indexOf(Key key);

    int rankOf(AesCipher aesCipher);

    boolean isOpen(CoordTransform coordTransform);

    Resource obtain(ObtainRequest request);

    int countFor(Item item);

    Session open(AesCipher aesCipher);

    Snapshot submit(SubmitRequest request);

    boolean isAttached(WatermarkEditorViewModel viewModel);

    Snapshot fetch(SubmitRequest request);

    Collection<AesCipher> keysFor(Item item);

    Session start(Manager manager);

    int positionOf(WatermarkEditorViewModel viewModel);

    boolean isRemovable(Manager manager);

    Snapshot loadKey(AesCipher aesCipher);

    boolean isSelected(CoordTransform coordTransform);

    /**
     * What the boolean parameter changes is left to implementations.
     */
    Snapshot load(CoordTransform coordTransform, boolean flag);

    Item resolveItem(AesCipher aesCipher);

    AesCipher resolveCipher(AesCipher aesCipher);

    Handle handleOf(Manager manager);

}

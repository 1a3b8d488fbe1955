/*
 * A message whose only known field is a repeated list of u_2 items written as field 1. The parsing
 * constructor reads tags from an ac.d stream, collecting items and copying any other field into
 * unknownFields, and PARSER uses it. ItemBuilder gathers items through mergeFrom or
 * mergeFromStream and turns them into messages through buildPartial and build. The serialized size
 * and the initialized flag are cached in fields that start at -1, so the list must not change
 * after they are first read.
 */
package proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemList extends ac.h_2 implements ac.q_2 {
    /**
     * -1 means not yet checked and 1 means initialized; d() only ever stores 1.
     */
    public byte memoizedIsInitialized;
    /**
     * Once b() fills this it is never cleared, so items must stay unchanged after the first size
     * query.
     */
    public int memoizedSerializedSize;
    public final ac.c_2 unknownFields;
    public List<u_2> items;
    /**
     * mergeFrom skips this instance by identity; its empty item list is set in the static block.
     */
    public static final ItemList DEFAULT_INSTANCE = new ItemList();
    public static final ItemParser PARSER = new ItemParser();
    public static final class ItemParser extends ac.b_2
    {
        @Override
        public final Object a(ac.d stream, ac.f_2 extensionRegistry) {
            return new ItemList(stream, extensionRegistry);
        }
    }

    // isInitialized, memoized
    @Override
    public final boolean d() {
        byte memoized = memoizedIsInitialized;
        if (memoized == 1)
            return true;
        if (memoized == 0)
            return false;
        memoizedIsInitialized = 1;
        return true;
    }

    // writes every item as field 1, then the unknown fields
    @Override
    public final void f(ac.e_2 codedOutput) {
        // The return value is discarded: the call only makes sure the cached size exists before
        // any item is written.
        b();
        for (int i = 0; i < items.size(); i++)
            codedOutput.o(1, items.get(i));
        codedOutput.r(unknownFields);
    }

    // serialized size, computed once
    @Override
    public final int b() {
        int i = memoizedSerializedSize;
        if (i != -1)
            return i;
        int size = 0;
        for (int index = 0; index < items.size(); index++)
            size += ac.e_2.d(1, items.get(index));
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    // new empty builder
    @Override
    public final ac.p_2.a_2 c() {
        return new ItemBuilder();
    }

    // builder initialized from this message
    @Override
    public final ac.p_2.a_2 a() {
        ItemBuilder itemBuilder = new ItemBuilder();
        itemBuilder.mergeFrom(this);
        return itemBuilder;
    }

    public static final class ItemBuilder extends ac.h_2.a_2 implements ac.q_2 {
        public List<u_2> items;
        /**
         * Bit 1 set means items is a private ArrayList owned by this builder; clear means the list
         * may be shared or unmodifiable and must be copied before anything is added.
         */
        public int bitField;

        public ItemBuilder() {
            items = Collections.emptyList();
        }

        @Override
        public final ac.p_2 build() {
            ItemList itemList = buildPartial();
            // A new ItemList starts with its flag at -1, and d() then stores 1 and returns true,
            // so this never throws ac.v_2.
            if (!itemList.d())
                throw new ac.v_2();
            else
                return itemList;
        }

        @Override
        public final Object clone() {
            ItemBuilder itemBuilder = new ItemBuilder();
            // buildPartial also freezes this builder's list and clears its bit, so this builder's
            // next addition copies the list first.
            itemBuilder.mergeFrom(buildPartial());
            return itemBuilder;
        }

        // merges a message read from the stream
        @Override
        public final ac.a_2.a_3 g_4(ac.d stream, ac.f_2 extensionRegistry) throws ac.j_2 {
            mergeFromStream(stream, extensionRegistry);
            return this;
        }

        // copy of this builder
        @Override
        public final ac.h_2.a_2 h_4() {
            ItemBuilder itemBuilder = new ItemBuilder();
            itemBuilder.mergeFrom(buildPartial());
            return itemBuilder;
        }

        @Override
        public final ac.h_2.a_2 j(ac.h_2 message) {
            mergeFrom((ItemList) message);
            return this;
        }

        public final ItemList buildPartial() {
            // The constructor copies only the builder's unknown fields; the items are attached
            // just below.
            ItemList itemList = new ItemList(this);
            if ((bitField & 1) == 1)
            {
                // The built message and the builder now share one list; wrapping it and clearing
                // the bit makes the builder copy before its next addition, so the message never
                // sees later changes.
                items = Collections.unmodifiableList(items);
                bitField &= -2;
            }
            itemList.items = items;
            return itemList;
        }

        public final void mergeFrom(ItemList itemList) {
            if (itemList == DEFAULT_INSTANCE)
                return;
            if (!itemList.items.isEmpty())
                if (items.isEmpty()) {
                    // An empty builder adopts the other message's list without copying and marks
                    // it shared.
                    items = itemList.items;
                    bitField &= -2;
                } else {
                    // For example, a builder holding a shared [a] that merges [b] copies to a new
                    // ArrayList [a], sets the bit, then adds to reach [a, b].
                    if ((bitField & 1) != 1) {
                        items = new ArrayList<>(items);
                        bitField |= 1;
                    }
                    items.addAll(itemList.items);
                }
            // The unknown fields are passed to a.i on every merge, even when the other message has
            // no items.
            a = a.i(itemList.unknownFields);
        }

        public final void mergeFromStream(ac.d stream, ac.f_2 extensionRegistry) throws ac.j_2 {
            // On success the whole message is merged; on an ac.j_2 the partial message it carries
            // is merged before the error is rethrown; on any other throwable nothing is merged.
            ItemList itemsList = null;
            try {
                try {
                    ItemList itemsList1 = new ItemList(stream, extensionRegistry);
                    itemsList = itemsList1;
                }
                catch(Throwable e) {
                    // a parse error carries the part of the message read so far
                    if (e instanceof ac.j_2)
                        itemsList = (ItemList) ((ac.j_2) e).a;
                    throw e;
                }
            } finally{
                // The finally block runs before the exception leaves, so items read before an
                // error are already in the builder when the caller catches it.
                if(itemsList != null)
                    mergeFrom(itemsList);
            }
        }

        // merges a message read from the stream
        @Override
        public final ac.p_2.a_2 o(ac.d stream, ac.f_2 extensionRegistry) throws ac.j_2 {
            mergeFromStream(stream, extensionRegistry);
            return this;
        }
    }

    static {
        // Gives the shared default instance an empty list, because the no-argument constructor
        // leaves items null.
        DEFAULT_INSTANCE.items = Collections.emptyList();
    }

    public ItemList(ac.d stream, ac.f_2 extensionRegistry) {
        super();
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        try {
            items = Collections.emptyList();
            ac.c_2.b_2 unknownFieldsOutput = new ac.c_2.b_2();
            // Fields that are not field 1 are written through this coded output into
            // unknownFieldsOutput and become unknownFields at the end.
            ac.e_2 unknownFieldsCodedOutput = ac.e_2.j(unknownFieldsOutput, 1);
            boolean done = false;
            // Bit 1 records that items has been replaced by a fresh ArrayList; the first item read
            // creates it.
            int mutableBits = 0;
            while (!done) {
                try {
                    try {
                        int tagNumber = stream.n();
                        // A tag of 0 ends the loop, and so does any tag that stream.q declines to
                        // skip.
                        if (tagNumber != 0) {
                            // field 1, length-delimited: one more item
                            if (tagNumber == 10) {
                                if ((mutableBits & 1) != 1) {
                                    items = new ArrayList<>();
                                    mutableBits |= 1;
                                }
                                items.add((u_2) stream.g(u_2.l, extensionRegistry));
                                continue;
                            }
                            if (stream.q(tagNumber, unknownFieldsCodedOutput)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (ac.j_2 e) {
                        // Attaching this partly read message lets mergeFromStream recover the
                        // items read before the error.
                        e.a = this;
                        throw e;
                    }
                    catch (IOException exception)
                    {
                        // An IOException becomes an ac.j_2 with the same message, so callers see
                        // one failure type that also carries the partial message.
                        ac.j_2 e = new ac.j_2(exception.getMessage());
                        e.a = this;
                        throw e;
                    }
                } catch (Throwable t) {
                    // Even on failure the list is frozen and the unknown fields are flushed and
                    // captured, so the partial message attached to the exception is complete
                    // before the rethrow.
                    if ((mutableBits & 1) == 1)
                        items = Collections.unmodifiableList(items);
                    try {
                        // A flush error is ignored; the finally block still captures whatever was
                        // written.
                        unknownFieldsCodedOutput.i();
                    }
                    catch (IOException e)
                    {
                    }
                    finally
                    {
                        unknownFields = unknownFieldsOutput.d();
                    }
                    throw t;
                }
            }
            // On normal completion the same freezing and capture run once.
            if ((mutableBits & 1) == 1)
                items = Collections.unmodifiableList(items);
            try {
                unknownFieldsCodedOutput.i();
            }
            catch (IOException e)
            {
            }
            finally
            {
                unknownFields = unknownFieldsOutput.d();
            }
        } catch (Throwable thrown) {
            // parse errors leave this constructor without a throws clause
            throw sneakyThrow(thrown);
        }
    }

    public ItemList(ac.h_2.a_2 builder) {
        super(0);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        // The builder's unknown fields are taken as they are; buildPartial sets items right after
        // this.
        unknownFields = builder.a;
    }

    public ItemList() {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        // items stays null here; only the static block fills it, and only for DEFAULT_INSTANCE.
        unknownFields = ac.c_2.a;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

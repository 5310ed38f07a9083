package unnamed;

import junit.framework.Assert;

/**
 * A list of values with read cursors.
 *
 */
public final class ReplayBuffer<T> {

	/* Internal node abstraction for linked list internals. */
	abstract static class Node<T> {

		/**
		 * KIND_VALUE or KIND_MARKER; used to tell data nodes from cursor markers while walking the
		 * list.
		 */
		final int kind;

		private final T value;

		Node<T> prev;

		Node<T> next;

		Node(int kind, T value) {
			this.kind = kind;
			this.value = value;
		}

		/* Removes this node from it's linked list, if any. */
		void unlink() {
			if (this.prev != null) {
				this.prev.next = this.next;
			}

			if (this.next != null) {
				this.next.prev = this.prev;
			}

			this.prev = this.next = null;
		}

		/* Inserts a node after this node on the linked list. */
		void insertAfter(Node<T> node) {
			node.prev = this;

			if (this.next != null) {
				this.next.prev = node;
			}

			node.next = this.next;
			this.next = node;
		}

		/* Finds the next sibling node of this node with the requested kind. */
		Node<T> findByKind(int kind) {
			Node<T> node = this.next;

			while (node != null) {
				if (node.kind == kind) {
					return node;
				}

				node = node.next;
			}

			return null;
		}

	};

	/* Node stored in the linked list representing a value. */
	static final class ValueNode<T> extends Node<T> {
		ValueNode(T value) {
			super(KIND_VALUE, value);
		}
	};

	/* Node stored in the linked list representing a cursor. */
	static final class MarkerNode<T> extends Node<T> {
		MarkerNode() {
			super(KIND_MARKER, null);
		}
	};

	/**
	 * Implementation of a mutable cursor into the data buffer.
	 *
	 */
	public final class Cursor2 {

		/*
		 * Cursor Implementation
		 *
		 * Underlying mechanism uses a shared linked list.
		 *
		 * The cursor itself is a node on the linked list. What the cursor points
		 * at is the elements directly beyond it in the list.
		 *
		 * This allows methods like remove() and available() to identify the current
		 * position without relying on storing the "current" location and worrying
		 * about problems that might occur while new data is added and other cursors
		 * remove elements that would hold the index stale.
		 */

		/* Node for this cursor on the linked list. */
		private final MarkerNode<T> node;

		/* How many nodes the cursor has poped. */
		private int consumedCount;

		Cursor2(MarkerNode<T> node, int consumedCount) {
			this.node = node;
			this.consumedCount = consumedCount;
		}

		/**
		 * Gets how many items have not been popped yet from this cursor.
		 *
		 * @return Number of items in the list that have not been read yet.
		 */
		public int available() {
			// size counts every value ever added, so the difference is the number of values after
			// this cursor's marker.
			return (ReplayBuffer.this.size - this.consumedCount);
		}

		/**
		 * Pops an item off this cursor.
		 *
		 * @return First non-popped item, or null if there are none.
		 */
		public T next() {

			Node<T> rtn = this.node.findByKind(KIND_VALUE);

			if (rtn != null) {

				// Sanity Check
				Assert.assertTrue(available() > 0);

				T value = rtn.value;

				// Unlink
				if (ReplayBuffer.this.head == this.node) {
					// A marker at the head means this cursor may be the oldest; moving it can free
					// the values in front of it.
					ReplayBuffer.this.head = this.node.next;
				}

				this.node.unlink();

				// The marker jumps over the value it returns, so that value now lies behind this
				// cursor.
				rtn.insertAfter(this.node);

				if (this.node.next == null) {
					ReplayBuffer.this.tail = this.node;
				}

				// Trim Head if possible.
				ReplayBuffer.this.trimHead();

				// Increment pop count.
				this.consumedCount++;

				// Return value.
				return (value);

			} else {

				// Sanity Check
				Assert.assertEquals(0, available());

				// Return null.
				return (null);
			}
		}

		/**
		 * Removes this cursor from the data buffer list. This allows for any
		 * unconsumed data it may be referencing to be freed once all other cursors
		 * move past them.
		 */
		public void remove() {

			// Unlink
			if (ReplayBuffer.this.head == this.node) {
				ReplayBuffer.this.head = this.node.next;
			}

			if (ReplayBuffer.this.tail == this.node) {
				// The previous node is already linked; unlink below only detaches this marker.
				ReplayBuffer.this.tail = this.node.prev;
			}

			this.node.unlink();

			// Trim Head if possible.
			ReplayBuffer.this.trimHead();
		}

	};

	/**
	 * Internal node kind representing a value.
	 */
	static private final int KIND_VALUE = 0;

	/**
	 * Internal node kind representing a marker.
	 */
	static private final int KIND_MARKER = 1;

	private Node<T> head;

	private Node<T> tail;

	private int size;

	private int trimmedCount;

	/**
	 * Creates an empty data buffer.
	 */
	public ReplayBuffer() {
	}

	/**
	 * Adds a new value to the end of the data buffer. Values added
	 * while no cursor exists are dropped.
	 */
	public void add(T value) {
		// With no cursor, the head is null and the value is dropped. size is not increased, so
		// later cursors' counts stay consistent.
		if (this.head != null) {
			appendNode(new ValueNode<T>(value));
			this.size++;
		}
	}

	/**
	 * Returns a new cursor that can walk the data buffer. The cursor is
	 * positioned beyond the end of the data buffer and will only receive
	 * data that are added to the data buffer after the cursor is created.
	 *
	 * @return New iterator at end of data buffer.
	 */
	public Cursor2 iterator() {

		// Create a new node node.
		MarkerNode<T> node = new MarkerNode<T>();

		// Append the node node.
		appendNode(node);

		// Return a new cursor.
		return (new Cursor2(node, this.size));
	}

	/* Adds a node to the end of the linked list. */
	private void appendNode(Node<T> node) {

		// Append to end.
		if (this.head == null) {
			this.head = node;
		} else {
			this.tail.insertAfter(node);
		}

		this.tail = node;
	}

	/* Trims data from the head of the linked list if it is safe to do so. */
	private void trimHead() {

		// Remove all nodes before the first cursor, as all readers
		// have passed them.

		Node<T> node = this.head;
		// Values in front of the first marker have been passed by every cursor and are dropped.
		// With no markers left, the whole list is cleared and head becomes null.
		while ((node != null) && (node.kind != KIND_MARKER)) {

			// Advance the head.
			Node<T> next = node.next;

			// Unlink the node.
			node.unlink();

			// Trimmed one more item.
			this.trimmedCount++;

			// Next
			node = next;
		}

		this.head = node;
	}

}

package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK's Transaction (the members the facade calls): a purchase with
 * its items.
 */
public class Transaction {
	final String id;
	final long totalMicros;
	String affiliation;
	long taxMicros, shippingMicros;
	final List<Item> items = new ArrayList<Item>();

	Transaction(Builder b) {
		id = b.id;
		totalMicros = b.totalMicros;
		affiliation = b.affiliation;
		taxMicros = b.taxMicros;
		shippingMicros = b.shippingMicros;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public static class Builder {
		final String id;
		final long totalMicros;
		String affiliation;
		long taxMicros, shippingMicros;

		public Builder(String id, long totalMicros) {
			this.id = id;
			this.totalMicros = totalMicros;
		}

		public Builder setAffiliation(String affiliation) {
			this.affiliation = affiliation;
			return this;
		}

		public Builder setTotalTaxInMicros(long micros) {
			taxMicros = micros;
			return this;
		}

		public Builder setShippingCostInMicros(long micros) {
			shippingMicros = micros;
			return this;
		}

		public Transaction build() {
			return new Transaction(this);
		}
	}

	public static class Item {
		final String sku, name;
		final long priceMicros, quantity;
		String category;

		Item(Builder b) {
			sku = b.sku;
			name = b.name;
			priceMicros = b.priceMicros;
			quantity = b.quantity;
			category = b.category;
		}

		public static class Builder {
			final String sku, name;
			final long priceMicros, quantity;
			String category;

			public Builder(String sku, String name, long priceMicros, long quantity) {
				this.sku = sku;
				this.name = name;
				this.priceMicros = priceMicros;
				this.quantity = quantity;
			}

			public Builder setProductCategory(String category) {
				this.category = category;
				return this;
			}

			public Item build() {
				return new Item(this);
			}
		}
	}
}

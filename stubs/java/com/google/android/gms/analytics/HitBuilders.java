/*
 * Each builder puts its hit type under "&t" and each setter's value under a Measurement Protocol
 * key, then returns itself through the self-typed set for chaining; build hands back a copy of the
 * map.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics v4 hit builders: each builds the parameter map of one hit
 * with the Measurement Protocol's keys.
 */
public class HitBuilders {

	public static class HitBuilder<T extends HitBuilder<T>> {
		private final Map<String, String> map = new HashMap<String, String>();

		@SuppressWarnings("unchecked")
		protected final T set(String name, String value) {
			map.put(name, value);
			return (T) this;
		}

		public T setCustomDimension(int index, String dimension) {
			return set("&cd" + index, dimension);
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(map);
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder() {
			set("&t", "event");
		}

		public EventBuilder setCategory(String category) {
			return set("&ec", category);
		}

		public EventBuilder setAction(String action) {
			return set("&ea", action);
		}

		public EventBuilder setLabel(String label) {
			return set("&el", label);
		}

		public EventBuilder setValue(long value) {
			return set("&ev", Long.toString(value));
		}
	}

	public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
		public AppViewBuilder() {
			set("&t", "screenview");
		}
	}

	public static class SocialBuilder extends HitBuilder<SocialBuilder> {
		public SocialBuilder() {
			set("&t", "social");
		}

		public SocialBuilder setNetwork(String network) {
			return set("&sn", network);
		}

		public SocialBuilder setAction(String action) {
			return set("&sa", action);
		}

		public SocialBuilder setTarget(String target) {
			return set("&st", target);
		}
	}

	public static class TransactionBuilder extends HitBuilder<TransactionBuilder> {
		public TransactionBuilder() {
			set("&t", "transaction");
		}

		public TransactionBuilder setTransactionId(String transactionId) {
			return set("&ti", transactionId);
		}

		public TransactionBuilder setAffiliation(String affiliation) {
			return set("&ta", affiliation);
		}

		public TransactionBuilder setRevenue(double revenue) {
			return set("&tr", Double.toString(revenue));
		}

		public TransactionBuilder setTax(double tax) {
			return set("&tt", Double.toString(tax));
		}

		public TransactionBuilder setShipping(double shipping) {
			return set("&ts", Double.toString(shipping));
		}

		public TransactionBuilder setCurrencyCode(String currencyCode) {
			return set("&cu", currencyCode);
		}
	}

	public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
		public ExceptionBuilder() {
			set("&t", "exception");
		}

		public ExceptionBuilder setDescription(String description) {
			return set("&exd", description);
		}
	}
}

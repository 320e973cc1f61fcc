/*
 * Bean that the query tests pass as arguments and read rows into. The item table has no kind or
 * ids columns, so tests set those two only on a probe to steer item:search.
 */
package com.dorbedor.db;

import com.dorbedor.bean.annotations.Bean;

import java.math.BigDecimal;
import java.util.List;

@Bean
public class Item {
	private int id;
	private String name;
	private BigDecimal price;
	private String kind;
	private List<Integer> ids;
	private String note;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public BigDecimal getPrice() { return price; }
	public void setPrice(BigDecimal price) { this.price = price; }
	public String getKind() { return kind; }
	public void setKind(String kind) { this.kind = kind; }
	public List<Integer> getIds() { return ids; }
	public void setIds(List<Integer> ids) { this.ids = ids; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
}

-- Stand-in (stubs/) for the database server's coordinate reference table.
-- The column order matters: an INSERT without a column list in CoordRefManager relies on it.
CREATE SCHEMA IF NOT EXISTS sde;
CREATE TABLE IF NOT EXISTS sde.spatial_references (
    srid        integer PRIMARY KEY,
    auth_name   varchar,
    auth_srid   integer,
    description varchar,
    falsex      double precision NOT NULL,
    falsey      double precision NOT NULL,
    xyunits     double precision NOT NULL,
    falsez      double precision NOT NULL,
    zunits      double precision NOT NULL,
    falsem      double precision NOT NULL,
    munits      double precision NOT NULL,
    srtext      varchar NOT NULL
);
